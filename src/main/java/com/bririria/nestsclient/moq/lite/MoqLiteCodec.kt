/*
 * Turns moq-lite messages into bytes and back. Each encoder builds a body with the private varint
 * and string writers inside message, which puts the body's length in front through encodeFrame.
 * The subscribe replies and the group header also put a type-code varint ahead of that frame.
 * Decoders take a body whose length prefix the caller has already removed. A Reader walks that
 * body front to back, so fields must be read in wire order.
 */
package com.bririria.nestsclient.moq.lite

import com.bririria.quic.Varint
import java.io.ByteArrayOutputStream

/**
 * moq-lite messages: a varint size, then a body of varints and strings (a varint byte length, then
 * UTF-8). A control stream starts with its [MoqLiteControlType] code, a group stream with
 * [GROUP_STREAM]; a subscribe reply starts with [SUBSCRIBE_OK] or [SUBSCRIBE_DROP].
 */
object MoqLiteCodec {
    const val GROUP_STREAM = 0L
    const val SUBSCRIBE_OK = 0L
    const val SUBSCRIBE_DROP = 1L

    fun decodeAnnouncePlease(payload: ByteArray, version: MoqLiteVersion): MoqLiteAnnouncePlease =
        MoqLiteAnnouncePlease(Reader(payload).string())

    fun encodeAnnounce(announce: MoqLiteAnnounce, version: MoqLiteVersion): ByteArray =
        message {
            varint(announce.status.code)
            string(announce.suffix)
            // Lite01 leaves out the hop list; the comparison follows the enum's declaration order.
            if (version >= MoqLiteVersion.Lite02) {
                varint(announce.hops.size.toLong())
                announce.hops.forEach { varint(it) }
            }
        }

    fun decodeSubscribe(payload: ByteArray): MoqLiteSubscribe =
        Reader(payload).run {
            // Kotlin evaluates arguments left to right, so the fields are read in wire order; any
            // nonzero ordered value counts as true.
            MoqLiteSubscribe(varint(), string(), string(), varint().toInt(), varint() != 0L, varint())
        }

    fun encodeSubscribeOk(ok: MoqLiteSubscribeOk): ByteArray =
        Varint.encode(SUBSCRIBE_OK) +
            message {
                varint(ok.priority.toLong())
                varint(if (ok.ordered) 1 else 0)
                varint(ok.maxLatencyMillis)
                // Optional group numbers: 0 for none, else the number plus one.
                varint(ok.startGroup?.plus(1) ?: 0)
                varint(ok.endGroup?.plus(1) ?: 0)
            }

    fun encodeSubscribeDrop(code: Long, reason: String): ByteArray =
        Varint.encode(SUBSCRIBE_DROP) +
            message {
                varint(code)
                string(reason)
            }

    fun encodeProbe(probe: MoqLiteProbe, version: MoqLiteVersion): ByteArray = message { varint(probe.bitrate) }

    fun encodeGroupHeader(subscribeId: Long, sequence: Long): ByteArray =
        Varint.encode(GROUP_STREAM) +
            message {
                varint(subscribeId)
                varint(sequence)
            }

    /**
     * A 3-byte payload gets the one-byte prefix 0x03; from 64 bytes on, the prefix takes two
     * bytes.
     */
    fun encodeFrame(payload: ByteArray): ByteArray = Varint.encode(payload.size.toLong()) + payload

    private fun message(body: ByteArrayOutputStream.() -> Unit): ByteArray =
        ByteArrayOutputStream().apply(body).toByteArray().let(::encodeFrame)

    private fun ByteArrayOutputStream.varint(value: Long) = write(Varint.encode(value))

    private fun ByteArrayOutputStream.string(value: String) =
        value.encodeToByteArray().let {
            varint(it.size.toLong())
            write(it)
        }

    private class Reader(private val bytes: ByteArray) {
        private var pos = 0

        /**
         * The length comes from the byte at the old pos, which is read before pos moves.
         */
        fun varint(): Long = Varint.read(bytes, pos).also { pos += Varint.sizeOf(bytes[pos]) }

        fun string(): String {
            val length = varint().toInt()
            // Malformed UTF-8 throws instead of being replaced.
            return bytes.decodeToString(pos, pos + length, throwOnInvalidSequence = true).also { pos += length }
        }
    }
}
