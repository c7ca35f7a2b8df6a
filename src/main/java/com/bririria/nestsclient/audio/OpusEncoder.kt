package com.bririria.nestsclient.audio

import io.github.jaredmdobson.concentus.OpusApplication

/** Opus encoder at 48 kHz for [channels] interleaved channels, on the pure-Java Concentus codec. */
class OpusEncoder(
    private val channels: Int = 1,
    bitrate: Int = 32_000,
) {
    @Volatile
    private var encoder: io.github.jaredmdobson.concentus.OpusEncoder? =
        io.github.jaredmdobson.concentus.OpusEncoder(SAMPLE_RATE, channels, OpusApplication.OPUS_APPLICATION_VOIP)
            .apply { setBitrate(bitrate) }

    private val packet = ByteArray(MAX_PACKET_BYTES)

    /** Encodes one frame (2.5 to 60 ms of samples, such as 960 per channel for 20 ms) into one Opus packet. */
    fun encode(pcm: ShortArray): ByteArray {
        val enc = checkNotNull(encoder) { "OpusEncoder released" }
        val length = enc.encode(pcm, 0, pcm.size / channels, packet, 0, packet.size)
        return packet.copyOf(length)
    }

    /** Drops the encoder's state; encoding after this fails. */
    fun release() {
        encoder = null
    }

    companion object {
        const val SAMPLE_RATE = 48_000
        private const val MAX_PACKET_BYTES = 4_000
    }
}
