/*
 * Checks the wire helpers: a frame buffer that returns null and keeps its bytes until a whole
 * varint or size-prefixed value has arrived, path prefix stripping that matches whole segments
 * only, and announce encoding that adds hops from Lite02 on.
 */
package com.bririria.nestsclient.moq.lite

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class MoqLiteWireTest {
    @Test
    fun frameBufferReadsWaitForWholeValuesAndConsumeNothingMeanwhile() {
        val buffer = MoqLiteFrameBuffer()
        assertNull(buffer.readVarint())
        buffer.push(byteArrayOf(0x7b)) // first byte of a two-byte varint
        assertNull(buffer.readVarint())
        buffer.push(byteArrayOf(0xbd.toByte(), 3, 'a'.code.toByte(), 'b'.code.toByte()))
        // The varint's second byte arrived with this push; the 3 and "ab" behind it stay queued.
        assertEquals(15293L, buffer.readVarint())
        assertNull(buffer.readSizePrefixed()) // 3 bytes announced, 2 there
        // "c" completes "abc", 0 is an empty value, and 0x40 begins a two-byte size.
        buffer.push(byteArrayOf('c'.code.toByte(), 0, 0x40))
        assertArrayEquals("abc".encodeToByteArray(), buffer.readSizePrefixed())
        assertArrayEquals(ByteArray(0), buffer.readSizePrefixed())
        assertNull(buffer.readSizePrefixed()) // its size is cut short
        buffer.push(byteArrayOf(1, 9))
        // 0x40 with the pushed 1 makes a size of 1, so the value is the single byte 9.
        assertArrayEquals(byteArrayOf(9), buffer.readSizePrefixed())
    }

    @Test
    fun stripPrefixCoversWholeSegmentsOnly() {
        assertEquals("alice", MoqLitePath.stripPrefix("nests/room1/", "nests/room1/alice"))
        assertEquals("", MoqLitePath.stripPrefix("nests/room1/alice", "nests/room1/alice"))
        assertEquals("nests/room1", MoqLitePath.stripPrefix("", "nests/room1"))
        // "room" is not a whole segment of "room1", so there is no match.
        assertNull(MoqLitePath.stripPrefix("nests/room", "nests/room1/alice"))
    }

    @Test
    fun announceCarriesHopsFromLite02On() {
        val active = MoqLiteAnnounce(MoqLiteAnnounceStatus.Active, "a", listOf(7L))
        assertArrayEquals(byteArrayOf(3, 1, 1, 'a'.code.toByte()), MoqLiteCodec.encodeAnnounce(active, MoqLiteVersion.Lite01))
        // Lite02 appends a hop count and the hop 7, which grows the size prefix from 3 to 5.
        assertArrayEquals(byteArrayOf(5, 1, 1, 'a'.code.toByte(), 1, 7), MoqLiteCodec.encodeAnnounce(active, MoqLiteVersion.Lite02))
    }
}
