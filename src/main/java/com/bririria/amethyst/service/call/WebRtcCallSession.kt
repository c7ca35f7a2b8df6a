package com.bririria.amethyst.service.call

/** The peer connection with one peer of a call. */
class WebRtcCallSession(val peerPubKey: String) {
    var closed = false
        private set

    fun close() {
        closed = true
    }
}
