/*
 * Tests NestViewModel's free helpers: which speakers count as stalled, the cliff backoff curve,
 * how listener states map to UI states, and teardown helpers that must go on when a close or stop
 * throws. Time is faked with TestTimeSource, so marks in the past are built by subtracting
 * milliseconds from now.
 */
package com.bririria.amethyst.commons.viewmodels

import com.bririria.nestsclient.BroadcastHandle
import com.bririria.nestsclient.NestsListener
import com.bririria.nestsclient.NestsListenerState
import com.bririria.nestsclient.NestsSpeakerState
import com.bririria.nestsclient.audio.AudioPlayer
import com.bririria.nestsclient.audio.NestPlayer
import com.bririria.nestsclient.audio.OpusEncoder
import com.bririria.nestsclient.transport.WebTransportSession
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.TestTimeSource
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class NestViewModelTest {
    @Test
    fun stalledSpeakersAreActiveAnnouncedAndSilentPastTheTimeoutOutsideTheRecyclePacing() {
        val clock = TestTimeSource()
        fun ago(ms: Int) = clock.markNow() - ms.milliseconds
        val active = linkedSetOf("e", "a", "b", "c", "d")
        val announced = setOf("a", "b", "c", "e")
        // Only a and e pass the 2_500 ms threshold. b is 1 ms short, d is not announced, and c has
        // no frame.
        val lastFrame = mapOf("a" to ago(2_500), "b" to ago(2_499), "d" to ago(9_000), "e" to ago(9_000))
        fun stalled(recycledAgo: Int?, failedRecycles: Int = 0) =
            computeStalledSpeakers(active, announced, lastFrame, recycledAgo?.let(::ago), failedRecycles)
        // Results keep the order of active, so e comes before a.
        assertEquals(listOf("e", "a"), stalled(null))
        // With no failures, stalls are held back until 3_000 ms after the last recycle.
        assertEquals(emptyList<String>(), stalled(2_999)) // inside the grace after a recycle
        assertEquals(listOf("e", "a"), stalled(3_000))
        // One failed recycle stretches that wait to 5_000 ms.
        assertEquals(emptyList<String>(), stalled(4_999, failedRecycles = 1)) // backing off
        assertEquals(listOf("e", "a"), stalled(5_000, failedRecycles = 1))
    }

    @Test
    fun cliffBackoffGrowsWithFailuresUpToTheCap() {
        // Backoff for 0 to 3 failures is 0, 5, 12 and 24 seconds, and 4 failures already reaches
        // the cap.
        assertEquals(listOf(0L, 5_000L, 12_000L, 24_000L, ROOM_AUDIO_CLIFF_BACKOFF_MAX_MS), (0..4).map(::defaultCliffBackoffMs))
    }

    @Test
    fun listenerStatesMapToTheUiStates() {
        val connecting = ConnectionUiState.Connecting(ConnectionUiState.Step.OpeningTransport)
        // Idle returns the current Connecting state as the same instance, but turns any other
        // state, such as Connected, into Idle.
        assertSame(connecting, NestsListenerState.Idle.toUiState(connecting))
        assertEquals(ConnectionUiState.Idle, NestsListenerState.Idle.toUiState(ConnectionUiState.Connected))
        // Each connect step maps to the Connecting UI state whose step has the same position.
        assertEquals(
            ConnectionUiState.Step.entries.map { ConnectionUiState.Connecting(it) },
            NestsListenerState.Connecting.ConnectStep.entries.map { NestsListenerState.Connecting(it).toUiState(ConnectionUiState.Idle) },
        )
        assertEquals(
            listOf(ConnectionUiState.Connected, ConnectionUiState.Reconnecting(2, 5_000), ConnectionUiState.Failed("gone"), ConnectionUiState.Closed),
            listOf(NestsListenerState.Connected, NestsListenerState.Reconnecting(2, 5_000), NestsListenerState.Failed("gone"), NestsListenerState.Closed)
                .map { it.toUiState(ConnectionUiState.Idle) },
        )
    }

    @Test
    fun teardownHelpersSwallowAFailingCloseOrStopAndGoOn() = runTest {
        val failingHandle = object : BroadcastHandle {
            override val isMuted = false

            override suspend fun setMuted(muted: Boolean) {}

            // close throws, to check that teardownBroadcast still closes the speaker afterwards.
            override suspend fun close() = error("close failed")
        }
        // A speaker on one end of an in-memory session pair, run in backgroundScope so it is
        // cancelled when the test ends.
        val speaker = DefaultNestsSpeakerConnectorImpl.connect(WebTransportSession.pair().first, backgroundScope, "b", { error("unused") }, ::OpusEncoder)
        teardownBroadcast(failingHandle, speaker)
        assertEquals(NestsSpeakerState.Closed, speaker.state.value)

        val stopped = mutableListOf<Int>()
        fun player(id: Int) = object : NestPlayer {
            override suspend fun stop() {
                stopped += id
                if (id == 1) error("stop failed")
            }
        }
        // Player 1 throws and null is skipped, yet player 2 is still stopped.
        stopPlayers(listOf(player(1), null, player(2)))
        assertEquals(listOf(1, 2), stopped)

        // These pass only if closeListener and setMutedSafe return without rethrowing.
        closeListener(object : NestsListener {
            override suspend fun close() = error("close failed")
        })
        object : AudioPlayer {
            override fun setMuted(muted: Boolean) = error("mute failed")
        }.setMutedSafe(true)
    }
}
