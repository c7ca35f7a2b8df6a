package com.bririria.amethyst.ui.call.session

import com.bririria.quartz.nipACWebRtcCalls.tags.CallType

/** Initializes local media for an outgoing call. */
internal class InitiateMediaSetup(
    private val callSession: CallSession,
    private val callType: CallType,
) {
    suspend operator fun invoke() {
        // The call type is passed through to initialize.
        callSession.mediaManager.initialize(callType)
    }
}
