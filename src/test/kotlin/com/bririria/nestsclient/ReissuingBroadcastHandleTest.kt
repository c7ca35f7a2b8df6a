/*
 * Tests a broadcast that follows the speakers flow from speaker to speaker: each new speaker gets
 * a catalog track and a fresh audio publisher, while one capture and one encoder normally serve
 * them all. The factory lambdas count how often a capture and an encoder are built, and onClose
 * counts closes, so a test can tell rebuilding from reuse. Each speaker runs on its own in-memory
 * link whose relay end the test drives with subscribe and nextGroup, stepping virtual time in
 * which a frame comes out every 20 ms.
 */
package com.bririria.nestsclient

import com.bririria.amethyst.commons.viewmodels.DefaultNestsSpeakerConnectorImpl
import com.bririria.nestsclient.audio.AudioCapture
import com.bririria.nestsclient.audio.OpusEncoder
import com.bririria.nestsclient.audio.PcmAudioCapture
import com.bririria.nestsclient.transport.WebTransportSession
import java.io.IOException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A broadcast following the room's speakers, each a moq-lite speaker on its own link; the test plays their relays. */
class ReissuingBroadcastHandleTest {
    private val speakers = MutableStateFlow<NestsSpeaker?>(null)
    private var captures = 0
    private var encoders = 0
    private var closes = 0

    private fun TestScope.startBroadcast() =
        startReissuingBroadcast(
            speakers,
            backgroundScope,
            {
                captures++
                PcmAudioCapture(tone(100))
            },
            {
                encoders++
                OpusEncoder()
            },
            onClose = { closes++ },
        )

    /** A new speaker connected over a fresh link, made active; returns the relay's end of the link. */
    private fun TestScope.connectSpeaker(): Pair<WebTransportSession, NestsSpeaker> {
        val (relay, client) = WebTransportSession.pair()
        val speaker = DefaultNestsSpeakerConnectorImpl.connect(client, backgroundScope, BROADCAST, { error("unused") }, ::OpusEncoder)
        speakers.value = speaker
        // Lets the broadcast react to the new speaker before the relay starts subscribing.
        runCurrent()
        return relay to speaker
    }

    @Test
    fun eachNewSpeakerGetsTheCatalogAndANewPublisherWhileCaptureAndEncoderKeepRunning() = runTest {
        startBroadcast()
        // Each pair is the expected group sequence and first timestamp for a round; the second
        // speaker's group is numbered 1 and starts at 40,000 µs because the first round already
        // sent frames at 0 and 20,000.
        for ((sequence, firstTimestamp) in listOf(0L to 0L, 1L to 40_000L)) {
            val (relay, _) = connectSpeaker()
            relay.subscribe(2, "catalog.json")
            assertEquals(
                """{"audio":{"renditions":{"audio/data":{"codec":"opus","sampleRate":48000,"numberOfChannels":1}}}}""",
                relay.nextGroup().frames.single().decodeToString(),
            )
            relay.subscribe(1, "audio/data")
            // 40 ms covers two frames; runCurrent releases the one due exactly at 40.
            advanceTimeBy(40)
            runCurrent()
            val audio = relay.nextGroup(frames = 2)
            assertEquals(1L, audio.subscribeId)
            assertEquals(sequence, audio.sequence) // numbering goes on from the previous publisher
            assertEquals(listOf(firstTimestamp, firstTimestamp + 20_000), audio.frames.map { it.timestamp })
        }
        // Neither factory runs again for the second speaker.
        assertEquals(1 to 1, captures to encoders)
    }

    @Test
    fun aBroadcasterWhoseCaptureFailsToStartIsBuiltAgainForTheNextSpeaker() = runTest {
        // Delegates everything to a real capture but throws on start, so the first build fails.
        val broken = object : AudioCapture by PcmAudioCapture(tone(0)) {
            override fun start() = throw IOException("microphone busy")
        }
        // The capture factory hands out the broken capture only on its first call.
        startReissuingBroadcast(speakers, backgroundScope, { if (captures++ == 0) broken else PcmAudioCapture(tone(100)) }, ::OpusEncoder)
        // The first speaker meets the failing capture and gets no audio.
        connectSpeaker()
        val (relay, _) = connectSpeaker()
        relay.subscribe(1, "audio/data")
        advanceTimeBy(40)
        runCurrent()
        assertEquals(2, relay.nextGroup(frames = 2).frames.size)
        // Two capture builds show that the broadcaster was built again for the second speaker.
        assertEquals(2, captures)
    }

    @Test
    fun aMuteSetBeforeTheBroadcastHolds() = runTest {
        val handle = startBroadcast()
        // Muting before any speaker connects must still hold once one does.
        handle.setMuted(true)
        val (relay, speaker) = connectSpeaker()
        relay.subscribe(1, "audio/data")
        advanceTimeBy(100)
        runCurrent()
        // No group stream opened in 100 ms, so no frame was sent.
        assertTrue(relay.incomingUniStreams.isEmpty)
        assertEquals(NestsSpeakerState.Broadcasting(muted = true), speaker.state.value)
        assertTrue(handle.isMuted)
    }

    @Test
    fun closeEndsTheBroadcastOnce() = runTest {
        val handle = startBroadcast()
        val (relay, _) = connectSpeaker()
        relay.subscribe(1, "audio/data")
        // 21 ms lets one frame out and leaves its group open when close is called.
        advanceTimeBy(21)
        handle.close()
        // The second close must not call onClose again.
        handle.close()
        assertEquals(1, relay.nextGroup().frames.size) // the open group is ended
        assertEquals(1, closes)
    }
}
