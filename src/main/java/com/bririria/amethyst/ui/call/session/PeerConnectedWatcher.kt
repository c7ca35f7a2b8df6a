package com.bririria.amethyst.ui.call.session

import com.bririria.amethyst.commons.call.CallState

/** Notifies the call manager that the peer connected and starts the foreground service once the call is Connected. */
internal class PeerConnectedWatcher(
    private val callSession: CallSession,
) {
    suspend operator fun invoke() {
        // Once the session is closed, a late connect event must not reach the call manager.
        if (callSession.closed) return
        callSession.callManager.onPeerConnected()
        // The state is read after onPeerConnected, so it reflects any change that call made.
        if (callSession.callManager.state.value is CallState.Connected) {
            callSession.ensureForegroundService()
        }
    }
}
