package com.bririria.nestsclient

import com.bririria.nestsclient.moq.lite.MoqLitePublisherHandle
import kotlinx.coroutines.flow.StateFlow

/** A connection to a room's relay that can broadcast this user's audio. */
interface NestsSpeaker {
    val state: StateFlow<NestsSpeakerState>

    /** Starts broadcasting the microphone; [onLevel] gets the level of each frame sent. */
    suspend fun startBroadcasting(onLevel: (Float) -> Unit): BroadcastHandle

    suspend fun close()
}

sealed interface NestsSpeakerState {
    data object Idle : NestsSpeakerState

    data object Connecting : NestsSpeakerState

    data object Connected : NestsSpeakerState

    data class Broadcasting(val muted: Boolean) : NestsSpeakerState

    data class Failed(val reason: String) : NestsSpeakerState

    data object Closed : NestsSpeakerState
}

/** A speaker whose tracks a broadcaster that outlives it can publish on, so capture and encoder keep running. */
interface HotSwappablePublisherSource {
    /** Publishes [track] of this speaker's broadcast, its groups numbered from [startSequence]. */
    suspend fun openPublisherForHotSwap(track: String, startSequence: Long = 0L): MoqLitePublisherHandle

    /** A broadcaster now publishes on this speaker, [muted] or not. */
    fun reportBroadcasting(muted: Boolean)

    /** The broadcaster publishing on this speaker gave up. */
    fun reportBroadcastTerminalFailure()
}
