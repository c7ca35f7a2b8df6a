package com.bririria.amethyst.ui.call.session

import com.bririria.amethyst.service.call.WebRtcCallSession

/** Creates the WebRTC peer session with the caller when accepting a call. */
internal class AcceptWebRtcSession(
    private val callSession: CallSession,
    private val callerPubKey: String,
) {
    /**
     * Each invocation calls createWebRtcSession again with the caller's key; nothing is cached
     * here.
     */
    suspend operator fun invoke(): WebRtcCallSession = callSession.createWebRtcSession(callerPubKey)
}
