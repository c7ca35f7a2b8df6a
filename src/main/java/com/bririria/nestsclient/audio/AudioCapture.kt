package com.bririria.nestsclient.audio

/** A source of captured audio: frames of 16-bit PCM, read one at a time. */
interface AudioCapture {
    /** Opens the source; frames can be read after it. */
    fun start()

    /** The next frame of interleaved 16-bit PCM, suspending until it is there; null once the source has ended. */
    suspend fun readFrame(): ShortArray?

    /** Closes the source: later reads end. */
    fun stop()
}

/** Loudest sample of [pcm], from 0 (silence) to 1 (full scale). */
fun peakAmplitude(pcm: ShortArray): Float = (pcm.maxOfOrNull { kotlin.math.abs(it.toInt()) } ?: 0) / 32_768f
