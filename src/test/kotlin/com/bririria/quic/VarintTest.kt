/*
 * Tests the QUIC variable-length integer: encoding and reading values of each length, and the size
 * chosen at each range boundary.
 */
package com.bririria.quic

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class VarintTest {
    private fun hex(s: String) = s.chunked(2).map { it.toInt(16).toByte() }.toByteArray()

    @Test
    fun encodesAndReadsTheRfcExamplesOfEachLength() {
        for ((value, bytes) in listOf(37L to "25", 15293L to "7bbd", 494878333L to "9d7f3e7d", 151288809941952652L to "c2197c5eff14e88c")) {
            assertArrayEquals(hex(bytes), Varint.encode(value))
            // A leading 00 byte checks that read honors its offset.
            assertEquals(value, Varint.read(hex("00$bytes"), 1))
        }
        assertEquals(37L, Varint.read(hex("4025"), 0)) // a longer form than needed reads the same
    }

    @Test
    fun lengthGrowsPastEachRangeAndOutOfRangeValuesAreRefused() {
        val values = listOf(63L, 64L, 16383L, 16384L, (1L shl 30) - 1, 1L shl 30, Varint.MAX_VALUE)
        // Each boundary value and the one after it show where the size steps from 1 to 2, 4 and 8
        // bytes.
        assertEquals(listOf(1, 2, 2, 4, 4, 8, 8), values.map(Varint::size))
        // Negative values and anything above MAX_VALUE throw.
        for (v in listOf(-1L, Varint.MAX_VALUE + 1)) assertThrows(IllegalArgumentException::class.java) { Varint.size(v) }
    }
}
