/*
 * Feeds a generated tone through capture, Opus encoding and a publisher, checking grouping,
 * timestamps, muting, publisher swaps and the stop after repeated send failures. Time is virtual:
 * a frame comes out every 20 ms, so advanceTimeBy(41) lets frames 0 and 1 through. One test
 * publishes over a real in-memory session and decodes what the relay receives; the others use a
 * recording publisher that logs each frame by its 20 ms slot and each group end.
 */
package com.bririria.nestsclient.audio

import com.bririria.nestsclient.BROADCAST
import com.bririria.nestsclient.moq.lite.MoqLitePublisherHandle
import com.bririria.nestsclient.moq.lite.MoqLiteSession
import com.bririria.nestsclient.nextGroup
import com.bririria.nestsclient.subscribe
import com.bririria.nestsclient.timestamp
import com.bririria.nestsclient.tone
import com.bririria.nestsclient.transport.WebTransportSession
import com.bririria.quic.Varint
import io.github.jaredmdobson.concentus.OpusDecoder
import java.io.IOException
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class NestMoqLiteBroadcasterTest {
    /** Records the frames (by their 20 ms slot) and group ends it gets; a failing one throws on send. */
    private class RecordingPublisher(private val failing: Boolean = false) : MoqLitePublisherHandle {
        val events = mutableListOf<String>()
        var sends = 0
        override val nextSequence = 0L

        override suspend fun send(payload: ByteArray): Boolean {
            sends++
            if (failing) throw IOException("link down")
            // Timestamps are in µs, so dividing by 20,000 gives the frame slot: 40,000 becomes
            // "2".
            events += "${payload.timestamp / 20_000}"
            return true
        }

        override suspend fun endGroup() {
            events += "end"
        }

        override suspend fun close() {}

        override fun setOnNewSubscriber(listener: suspend () -> Unit) {}
    }

    private fun TestScope.broadcaster(frames: Int, publisher: MoqLitePublisherHandle, framesPerGroup: Int = 50) =
        NestMoqLiteBroadcaster(PcmAudioCapture(tone(frames)), OpusEncoder(), publisher, this, framesPerGroup)

    @Test
    fun capturedAudioReachesASubscriberAsTimestampedOpusFramesInGroups() = runTest {
        val (relay, client) = WebTransportSession.pair()
        val publisher = MoqLiteSession(client, backgroundScope).publish(BROADCAST, "audio/data")
        relay.subscribe(1, "audio/data")
        val levels = mutableListOf<Float>()
        // Five frames in groups of two make groups of 2, 2 and 1.
        broadcaster(5, publisher, framesPerGroup = 2).start(onLevel = { levels += it })
        advanceUntilIdle()
        val groups = List(3) { relay.nextGroup() }
        assertEquals(listOf(2, 2, 1), groups.map { it.frames.size })
        val decoder = OpusDecoder(48_000, 1)
        groups.flatMap { it.frames }.forEachIndexed { i, frame ->
            assertEquals(i * 20_000L, frame.timestamp)
            // Each frame starts with its varint timestamp, whose length the first byte gives; the
            // Opus payload after it must decode to 960 samples, 20 ms at 48 kHz.
            val start = Varint.sizeOf(frame[0])
            assertEquals(960, decoder.decode(frame, start, frame.size - start, ShortArray(960), 0, 960, false))
        }
        // There is one level per captured frame; the first is the tone's 8000 peak divided by
        // 32,768, the full range of a 16-bit sample.
        assertEquals(5, levels.size)
        assertEquals(8_000 / 32_768f, levels.first(), 1e-3f)
    }

    @Test
    fun muteClosesTheGroupOnceAndSendsNothingUntilUnmuted() = runTest {
        val publisher = RecordingPublisher()
        val broadcaster = broadcaster(7, publisher)
        broadcaster.start()
        advanceTimeBy(41) // frames 0 and 1
        broadcaster.setMuted(true)
        advanceTimeBy(60) // frames 2 to 4
        broadcaster.setMuted(false)
        advanceUntilIdle()
        // Frames 2 to 4 are not sent while muted, yet the slots resume at 5, so muted frames still
        // advance the timestamp; the single "end" at mute closes frames 0 and 1, and the last one
        // closes the tail when input runs out.
        assertEquals(listOf("0", "1", "end", "5", "6", "end"), publisher.events)
    }

    @Test
    fun aSwappedPublisherStartsAFreshGroup() = runTest {
        val first = RecordingPublisher()
        val second = RecordingPublisher()
        val broadcaster = broadcaster(5, first, framesPerGroup = 3)
        broadcaster.start()
        advanceTimeBy(41)
        // swapPublisher returns the publisher it replaced.
        assertSame(first, broadcaster.swapPublisher(second))
        advanceUntilIdle()
        // The old publisher keeps frames 0 and 1 but gets no group end; the new one opens its own
        // group at frame 2.
        assertEquals(listOf("0", "1"), first.events)
        assertEquals(listOf("2", "3", "4", "end"), second.events)
    }

    @Test
    fun sendFailuresInARowEndThePipelineAndReportTheTerminalFailure() = runTest {
        val publisher = RecordingPublisher(failing = true)
        var terminal = 0
        // 300 frames is far more than the error limit, so only the consecutive-failure rule can
        // stop the loop early.
        broadcaster(300, publisher).start(onTerminalFailure = { terminal++ })
        advanceUntilIdle()
        assertEquals(1, terminal)
        // Sending stops exactly at the limit and the terminal callback fires once.
        assertEquals(NestMoqLiteBroadcaster.MAX_CONSECUTIVE_SEND_ERRORS, publisher.sends)
    }
}
