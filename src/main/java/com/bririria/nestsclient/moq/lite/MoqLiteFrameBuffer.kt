package com.bririria.nestsclient.moq.lite

import com.bririria.quic.Varint

/**
 * Bytes of a stream, pushed as they arrive. The reads take whole values from the front and return
 * null, consuming nothing, while the bytes for one are incomplete.
 */
class MoqLiteFrameBuffer {
    private var bytes = ByteArray(0)
    private var pos = 0

    fun push(chunk: ByteArray) {
        bytes = bytes.copyOfRange(pos, bytes.size) + chunk
        pos = 0
    }

    fun readVarint(): Long? {
        if (pos >= bytes.size || bytes.size - pos < Varint.sizeOf(bytes[pos])) return null
        val value = Varint.read(bytes, pos)
        pos += Varint.sizeOf(bytes[pos])
        return value
    }

    /** A varint length followed by that many bytes; returns those bytes. */
    fun readSizePrefixed(): ByteArray? {
        val start = pos
        val length = readVarint() ?: return null
        if (bytes.size - pos < length) {
            pos = start
            return null
        }
        return bytes.copyOfRange(pos, pos + length.toInt()).also { pos += length.toInt() }
    }
}
