package com.bririria.nestsclient.audio

/** Plays a room's incoming audio; the room's view model hands it in. */
interface AudioPlayer {
    fun setMuted(muted: Boolean)
}

/** Plays one speaker's track of a room; the room's view model hands it in. */
interface NestPlayer {
    suspend fun stop()
}
