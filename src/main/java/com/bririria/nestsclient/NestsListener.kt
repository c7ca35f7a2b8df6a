package com.bririria.nestsclient

/** A connection that listens to a room; the room's view model hands it in. */
interface NestsListener {
    suspend fun close()
}

sealed interface NestsListenerState {
    data object Idle : NestsListenerState

    data class Connecting(val step: ConnectStep) : NestsListenerState {
        enum class ConnectStep { ResolvingRoom, OpeningTransport, MoqHandshake }
    }

    data object Connected : NestsListenerState

    data class Reconnecting(val attempt: Int, val delayMs: Long) : NestsListenerState

    data class Failed(val reason: String) : NestsListenerState

    data object Closed : NestsListenerState
}
