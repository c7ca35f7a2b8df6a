/*
 * Publishes an outgoing call's offer to one peer via the call manager, with the full peer set,
 * call type and call id.
 */
package com.bririria.amethyst.ui.call.session

import com.bririria.quartz.nipACWebRtcCalls.tags.CallType

import org.webrtc.SessionDescription

/** Sends the created SDP offer to the peer. */
internal class InitiatePeerOffer(
    private val callSession: CallSession,
    private val peerPubKey: String,
    private val peerPubKeys: Set<String>,
    private val callType: CallType,
    private val callId: String,
    private val sdp: SessionDescription,
) {
    suspend operator fun invoke() {
        // Only the offer's SDP text is passed on.
        callSession.callManager.publishOfferToPeer(peerPubKey, peerPubKeys, callType, callId, sdp.description)
    }
}
