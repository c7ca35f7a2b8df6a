package com.bririria.amethyst.ui.call.session

import com.bririria.amethyst.service.call.WebRtcCallSession

/** Same as [createWebRtcSessionForInvite]; separate name for the mid-call offer path. */
suspend fun CallSession.createWebRtcSessionForOffer(peerPubKey: String): WebRtcCallSession = createWebRtcSession(peerPubKey)
