package com.bririria.amethyst.ui.call.session

import com.bririria.amethyst.service.call.WebRtcCallSession

/** Creates the WebRTC peer session for the outgoing call. */
internal class InitiateWebRtcSession(
    private val callSession: CallSession,
    private val peerPubKey: String,
) {
    /**
     * Each invocation calls createWebRtcSession again with the peer key; nothing is cached here.
     */
    suspend operator fun invoke(): WebRtcCallSession = callSession.createWebRtcSession(peerPubKey)
}
