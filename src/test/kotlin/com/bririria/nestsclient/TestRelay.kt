package com.bririria.nestsclient

import com.bririria.nestsclient.moq.lite.MoqLiteFrameBuffer
import com.bririria.nestsclient.transport.WebTransportSession
import com.bririria.quic.Varint
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList

// The relay's side of the in-memory link in tests: it subscribes and reads the groups that arrive.

const val BROADCAST = "nests/room1/alice"

/** [frames] 20 ms frames at 48 kHz of a 440 Hz tone peaking at 8000. */
fun tone(frames: Int) = ShortArray(frames * 960) { (8_000 * sin(2 * PI * 440 * it / 48_000)).toInt().toShort() }

/** Subscribes as [id] to [track] of [BROADCAST] and waits for the reply. */
suspend fun WebTransportSession.subscribe(id: Long, track: String) {
    fun string(s: String) = Varint.encode(s.length.toLong()) + s.encodeToByteArray()
    val body = Varint.encode(id) + string(BROADCAST) + string(track) + Varint.encode(2) + Varint.encode(1) + Varint.encode(500)
    openBidiStream().apply { write(Varint.encode(2) + Varint.encode(body.size.toLong()) + body) }.incoming.first()
}

class Group(val subscribeId: Long, val sequence: Long, val frames: List<ByteArray>)

/** The next group stream: read to its end, or only its first [frames] frames. */
suspend fun WebTransportSession.nextGroup(frames: Int = 1_000): Group {
    val buffer = MoqLiteFrameBuffer()
    incomingUniStreams.receive().take(frames + 1).toList().forEach(buffer::push)
    buffer.readVarint()
    val header = MoqLiteFrameBuffer().apply { push(buffer.readSizePrefixed()!!) }
    return Group(header.readVarint()!!, header.readVarint()!!, generateSequence { buffer.readSizePrefixed() }.toList())
}

/** The timestamp, in µs, that starts an audio frame. */
val ByteArray.timestamp get() = Varint.read(this, 0)
