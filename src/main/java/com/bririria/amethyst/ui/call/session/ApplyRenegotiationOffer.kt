package com.bririria.amethyst.ui.call.session

/** Sends the SDP answer in response to a renegotiation offer on an existing peer connection. */
internal class ApplyRenegotiationOffer(
    private val callSession: CallSession,
    private val sdpAnswer: String,
    private val peerPubKey: String,
) {
    suspend operator fun invoke() {
        // Only the answer text and peer key are passed; the offer itself is not applied in this
        // class.
        callSession.callManager.sendRenegotiationAnswer(sdpAnswer, peerPubKey)
    }
}
