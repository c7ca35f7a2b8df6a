package com.bririria.nestsclient

/** A live broadcast of the microphone into a room. */
interface BroadcastHandle {
    val isMuted: Boolean

    suspend fun setMuted(muted: Boolean)

    suspend fun close()
}

/** How the room's audio is sent. */
data class AudioBroadcastConfig(
    val channelCount: Int = 1,
)
