/*
 * Tests a publishing MoqLiteSession against a relay that the test plays on the other end of an
 * in-memory link. The relay opens one bidirectional control stream per request, writing a type
 * varint and one size-prefixed message built by msg, then reads the replies or checks that the
 * stream just finishes. Covered are announce interest by path prefix, the announce of a
 * broadcast's end, subscribe acceptance and drop codes, probes, ignored stream types, messages
 * split across writes, and delivery of frames in groups to a subscriber.
 */
package com.bririria.nestsclient.moq.lite

import com.bririria.nestsclient.transport.WebTransportBidiStream
import com.bririria.nestsclient.transport.WebTransportSession
import com.bririria.quic.Varint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.produceIn
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** A session publishing on one end of the link; the test plays the relay on the other. */
class MoqLiteSessionTest {
    private val ends = WebTransportSession.pair()
    private val relay = ends.first
    private val client = ends.second

    /**
     * Each String is written as a varint length followed by its UTF-8 bytes and each number as a
     * varint; the whole body then gets a varint size prefix.
     */
    private fun msg(vararg fields: Any): ByteArray {
        val body = fields.fold(ByteArray(0)) { acc, f ->
            acc + if (f is String) Varint.encode(f.length.toLong()) + f.encodeToByteArray() else Varint.encode((f as Number).toLong())
        }
        return Varint.encode(body.size.toLong()) + body
    }

    /**
     * The expected subscribe reply when the publisher's next group is startGroup: a leading 0
     * varint, then a message whose fourth field is startGroup + 1.
     */
    private fun subscribeOk(startGroup: Long) = Varint.encode(0) + msg(2, 1, 500, startGroup + 1, 0)

    private suspend fun TestScope.publisher(startSequence: Long = 0L) =
        MoqLiteSession(client, backgroundScope).publish(BROADCAST, "audio/data", startSequence)

    /** The relay opens a control stream of [type] carrying one message of [fields]. */
    private suspend fun control(type: Long, vararg fields: Any): WebTransportBidiStream =
        relay.openBidiStream().also { it.write(Varint.encode(type) + msg(*fields)) }

    /**
     * Sends type 2 with subscribe id 3; the remaining numbers stay fixed.
     */
    private suspend fun subscribe(track: String = "audio/data", broadcast: String = BROADCAST) =
        control(2, 3, broadcast, track, 2, 1, 500)

    /**
     * True when the stream ends without having sent anything.
     */
    private suspend fun WebTransportBidiStream.finished() = incoming.toList().isEmpty()

    @Test
    fun announcePleaseGetsActiveWithTheStrippedSuffixOnlyForACoveringPrefix() = runTest {
        val session = MoqLiteSession(client, backgroundScope)
        assertTrue(control(1, "nests/room1").finished()) // nothing published yet
        session.publish(BROADCAST, "audio/data")
        // The covering prefix "nests/room1" gets the broadcast back as "alice", its path with the
        // prefix stripped.
        assertArrayEquals(msg(1, "alice", 0), control(1, "nests/room1").incoming.first())
        assertTrue(control(1, "nests/room2").finished())
    }

    @Test
    fun closingTheLastTrackOfABroadcastAnnouncesItsEnd() = runTest {
        val session = MoqLiteSession(client, backgroundScope)
        val audio = session.publish(BROADCAST, "audio/data")
        val catalog = session.publish(BROADCAST, "catalog.json")
        // Replies go into a channel so the test can check that nothing arrived without suspending.
        val replies = control(1, "nests/room1").incoming.produceIn(backgroundScope)
        assertArrayEquals(msg(1, "alice", 0), replies.receive())
        audio.close()
        runCurrent()
        assertTrue(replies.isEmpty) // the catalog track still carries the broadcast
        catalog.close()
        assertArrayEquals(msg(0, "alice", 0), replies.receive())
        // After the end announce the session finishes the stream.
        assertTrue(replies.receiveCatching().isClosed)
    }

    @Test
    fun subscribeGetsOkWithTheNextSequenceOrADropForAnotherBroadcastOrTrack() = runTest {
        publisher(startSequence = 7)
        assertArrayEquals(subscribeOk(7), subscribe().incoming.first())
        // Each pair is a subscribe the publisher cannot serve and the drop code it must carry: 5
        // for another broadcast, 4 for another track.
        for ((stream, code) in listOf(subscribe(broadcast = "nests/room1/bob") to 5L, subscribe(track = "video") to 4L)) {
            // The whole reply is gathered first; it starts with the drop type, followed by a
            // size-prefixed message whose first varint is the code.
            val reply = MoqLiteFrameBuffer().apply { stream.incoming.toList().forEach(::push) }
            assertEquals(MoqLiteCodec.SUBSCRIBE_DROP, reply.readVarint())
            assertEquals(code, MoqLiteFrameBuffer().apply { push(reply.readSizePrefixed()!!) }.readVarint())
        }
    }

    @Test
    fun probeGetsTheProbeReplyThenFin() = runTest {
        publisher()
        // A type-4 stream with no message gets one reply of 32000 and then ends.
        assertEquals(listOf(msg(32000).toList()), control(4).incoming.toList().map { it.toList() })
    }

    @Test
    fun fetchSessionGoawayAndUnknownTypesAreFinishedWithoutReply() = runTest {
        publisher()
        // Each of these types must end the stream without a reply.
        for (type in listOf(3L, 0L, 5L, 9L)) assertTrue("type $type", control(type).finished())
    }

    @Test
    fun aMessageSplitAcrossChunksIsAnsweredOnceComplete() = runTest {
        publisher()
        val bytes = Varint.encode(2) + msg(3, BROADCAST, "audio/data", 2, 1, 500)
        val stream = relay.openBidiStream()
        // The first two slices cut inside the message and must each get no answer within the
        // timeout, which runTest counts in virtual time.
        for (range in listOf(0 until 1, 1 until 10)) {
            stream.write(bytes.sliceArray(range))
            assertNull(withTimeoutOrNull(1_000) { stream.incoming.first() })
        }
        stream.write(bytes.sliceArray(10 until bytes.size))
        // The last slice completes the message and brings the usual ok.
        assertArrayEquals(subscribeOk(0), stream.incoming.first())
    }

    @Test
    fun framesSentAfterASubscribeReachTheSubscriberInGroups() = runTest {
        val pub = publisher()
        // send reports false when no one is subscribed, and the frame is dropped.
        assertFalse(pub.send(byteArrayOf(9))) // group 0 has no subscriber
        // Ending group 0 makes 1 the next sequence, which the ok below reports.
        pub.endGroup()
        // The listener runs when the subscribe arrives, so its group is the first one the
        // subscriber sees.
        pub.setOnNewSubscriber {
            pub.send(byteArrayOf(7))
            pub.endGroup()
        }
        val sub = subscribe()
        assertArrayEquals(subscribeOk(1), sub.incoming.first())
        assertTrue(pub.send(byteArrayOf(1)))
        pub.send(byteArrayOf(2))
        pub.endGroup()
        suspend fun group() = relay.incomingUniStreams.receive().toList().reduce(ByteArray::plus).toList()
        // First group: a header with subscribe id 3 and sequence 1, then one frame holding 7.
        assertEquals(byteArrayOf(0, 2, 3, 1, 1, 7).toList(), group())
        // Second group: sequence 2, with frames 1 and 2.
        assertEquals(byteArrayOf(0, 2, 3, 2, 1, 1, 1, 2).toList(), group())
        sub.finish() // the relay ends the subscription
        runCurrent()
        // Once the relay has finished the subscribe stream, sends report false again.
        assertFalse(pub.send(byteArrayOf(3)))
    }

    private companion object {
        const val BROADCAST = "nests/room1/alice"
    }
}
