package com.bririria.amethyst.ui.call.session

import android.content.Context
import android.content.Intent
import com.bririria.amethyst.commons.call.CallManager
import com.bririria.amethyst.service.call.CallForegroundService
import com.bririria.amethyst.service.call.CallMediaManager
import com.bririria.amethyst.service.call.WebRtcCallSession

/** One call on this device: its signaling, its local media and a peer connection per peer. */
class CallSession(
    private val context: Context,
    val callManager: CallManager,
    val mediaManager: CallMediaManager,
) {
    private val sessions = mutableMapOf<String, WebRtcCallSession>()

    @Volatile
    var closed = false
        private set

    /** Opens the peer connection with [peerPubKey], replacing any earlier one. */
    fun createWebRtcSession(peerPubKey: String): WebRtcCallSession {
        val session = WebRtcCallSession(peerPubKey)
        sessions.put(peerPubKey, session)?.close()
        return session
    }

    /** Starts the foreground service that keeps an ongoing call alive. */
    fun ensureForegroundService() {
        context.startForegroundService(Intent(context, CallForegroundService::class.java))
    }

    /** Closes the connection with the peer that left. */
    fun onPeerDisconnected(peerPubKey: String) {
        sessions.remove(peerPubKey)?.close()
    }

    /** Closes every peer connection and stops the foreground service. */
    fun close() {
        closed = true
        sessions.values.forEach { it.close() }
        sessions.clear()
        context.stopService(Intent(context, CallForegroundService::class.java))
    }
}
