/*
 * Passes the rejection straight to the given CallManager's rejectCall; this suspend wrapper adds
 * nothing of its own.
 */
package com.bririria.amethyst.ui.call

import com.bririria.amethyst.commons.call.CallManager

/**
 * Reject the call
 */
private suspend fun rejectCall1(callManager: CallManager)
{
    callManager.rejectCall()
}
