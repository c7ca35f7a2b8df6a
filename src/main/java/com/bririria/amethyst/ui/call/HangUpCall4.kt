/*
 * Passes the hangup straight to the given CallManager; this suspend wrapper adds nothing of its
 * own.
 */
package com.bririria.amethyst.ui.call

import com.bririria.amethyst.commons.call.CallManager

/**
 * End the call
 */
private suspend fun hangUpCall4(callManager: CallManager)
{
    callManager.hangup()
}
