package com.bririria.amethyst.ui.call.session

import org.webrtc.SessionDescription

/** Invites the peer into the call with the SDP offer. */
internal class InvitePeer(
    private val callSession: CallSession,
    private val peerPubKey: String,
    private val sdp: SessionDescription,
) {
    suspend operator fun invoke() {
        // Only the SDP text is sent; the SessionDescription type field is dropped.
        callSession.callManager.invitePeer(peerPubKey, sdp.description)
    }
}
