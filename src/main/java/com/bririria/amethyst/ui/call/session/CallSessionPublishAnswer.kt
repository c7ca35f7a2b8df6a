package com.bririria.amethyst.ui.call.session

import org.webrtc.SessionDescription

/** Publishes the local answer [sdp] to the peer that sent a mid-call offer. */
internal suspend fun CallSession.publishAnswer(
    peerPubKey: String,
    sdp: SessionDescription,
) {
    // Only the SDP text is forwarded; the type is implied by this answer path.
    callManager.publishAnswerToPeer(peerPubKey, sdp.description)
}
