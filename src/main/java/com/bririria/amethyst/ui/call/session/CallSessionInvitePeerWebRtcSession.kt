package com.bririria.amethyst.ui.call.session

import com.bririria.amethyst.service.call.WebRtcCallSession

/**
 * Creates the [WebRtcCallSession] used when inviting [peerPubKey] into this call.
 */
suspend fun CallSession.createWebRtcSessionForInvite(peerPubKey: String): WebRtcCallSession = createWebRtcSession(peerPubKey)
