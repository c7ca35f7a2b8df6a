/*
 * Passes the SDP text of a mid-call renegotiation offer, addressed to one peer, on to the call
 * manager.
 */
package com.bririria.amethyst.ui.call.session

import org.webrtc.SessionDescription

/** Sends a mid-call renegotiation offer. */
internal class RenegotiationSender(
    private val callSession: CallSession,
    private val sdp: SessionDescription,
    private val peerPubKey: String,
) {
    suspend operator fun invoke() {
        callSession.callManager.sendRenegotiation(sdp.description, peerPubKey)
    }
}
