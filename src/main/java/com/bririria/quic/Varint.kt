package com.bririria.quic

/**
 * QUIC variable-length integers (RFC 9000 §16): the two top bits of the first byte give the length
 * (1, 2, 4 or 8 bytes), the rest hold the value big-endian, so values run from 0 to 2^62 - 1.
 */
object Varint {
    const val MAX_VALUE: Long = (1L shl 62) - 1

    /** Bytes that [value] takes on the wire. */
    fun size(value: Long): Int {
        require(value in 0..MAX_VALUE) { "varint out of range: $value" }
        return when {
            value < (1L shl 6) -> 1
            value < (1L shl 14) -> 2
            value < (1L shl 30) -> 4
            else -> 8
        }
    }

    /** Writes [value] into [dest] at [offset] and returns the number of bytes written. */
    fun writeTo(value: Long, dest: ByteArray, offset: Int): Int {
        val n = size(value)
        for (i in 0 until n) dest[offset + i] = (value ushr (8 * (n - 1 - i))).toByte()
        dest[offset] = (dest[offset].toInt() or (Integer.numberOfTrailingZeros(n) shl 6)).toByte()
        return n
    }

    fun encode(value: Long): ByteArray = ByteArray(size(value)).also { writeTo(value, it, 0) }

    /** Length of the varint whose first byte is [first]. */
    fun sizeOf(first: Byte): Int = 1 shl ((first.toInt() and 0xff) ushr 6)

    /** Reads the varint that starts at [offset]; all its bytes must be there. */
    fun read(src: ByteArray, offset: Int): Long {
        val n = sizeOf(src[offset])
        var value = (src[offset].toLong() and 0x3f)
        for (i in 1 until n) value = (value shl 8) or (src[offset + i].toLong() and 0xff)
        return value
    }
}
