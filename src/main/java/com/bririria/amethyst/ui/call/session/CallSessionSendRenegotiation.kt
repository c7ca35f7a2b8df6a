package com.bririria.amethyst.ui.call.session

import org.webrtc.SessionDescription

/**
 * Sends the renegotiation [sdp] to [peerPubKey] through the call manager.
 */
internal suspend fun CallSession.sendRenegotiation(
    sdp: SessionDescription,
    peerPubKey: String,
) {
    // Only the SDP text is forwarded, before the peer key, unlike publishAnswerToPeer's order.
    callManager.sendRenegotiation(sdp.description, peerPubKey)
}
