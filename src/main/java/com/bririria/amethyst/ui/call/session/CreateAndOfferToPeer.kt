package com.bririria.amethyst.ui.call.session

import org.webrtc.SessionDescription

/** Sends the created SDP offer to the peer. */
internal class CreateAndOfferToPeer(
    private val callSession: CallSession,
    private val peerPubKey: String,
    private val sdp: SessionDescription,
) {
    suspend operator fun invoke() {
        // Only the SDP text is sent; the SessionDescription type field is dropped.
        callSession.callManager.publishOfferToPeer(peerPubKey, sdp.description)
    }
}
