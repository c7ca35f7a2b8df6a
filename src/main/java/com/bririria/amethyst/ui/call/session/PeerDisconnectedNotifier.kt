package com.bririria.amethyst.ui.call.session

/** Forwards a peer-disconnected event to the session. */
internal class PeerDisconnectedNotifier(
    private val callSession: CallSession,
    private val peerPubKey: String,
) {
    suspend operator fun invoke() {
        // The peer key is passed so the session can tell which peer left.
        callSession.onPeerDisconnected(peerPubKey)
    }
}
