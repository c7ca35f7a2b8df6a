// Stand-in for the microphone of an audio room: gives, in real time, the frames of a PCM source it is handed.
package com.bririria.nestsclient.audio

import kotlinx.coroutines.delay

/** Gives [pcm] in frames of [frameSize] samples, one every [frameMs] ms, the last one padded with silence, then null. */
class PcmAudioCapture(
    private val pcm: ShortArray,
    private val frameSize: Int = 960,
    private val frameMs: Long = 20,
) : AudioCapture {
    @Volatile
    private var position = -1

    override fun start() {
        position = 0
    }

    override suspend fun readFrame(): ShortArray? {
        check(position >= 0) { "capture not started" }
        if (position >= pcm.size) return null
        delay(frameMs)
        val start = position
        position += frameSize
        return ShortArray(frameSize) { pcm.getOrElse(start + it) { 0 } }
    }

    override fun stop() {
        position = pcm.size
    }
}
