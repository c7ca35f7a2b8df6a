// Stand-in for the WebRTC library's SessionDescription: an SDP text and its type.
package org.webrtc

class SessionDescription(val type: Type, val description: String) {
    enum class Type { OFFER, ANSWER }
}
