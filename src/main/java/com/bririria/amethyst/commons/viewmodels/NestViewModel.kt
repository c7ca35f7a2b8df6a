package com.bririria.amethyst.commons.viewmodels

import com.bririria.nestsclient.NestsListenerState
import com.bririria.nestsclient.audio.AudioPlayer
import kotlin.time.TimeMark

const val CATALOG_AWAIT_TIMEOUT_MS = 500L

private const val CLIFF_DIAG_LOG_EVERY = 5L

const val DECODE_ERROR_STREAK_LOG_THRESHOLD = 50L

/** Audio level above which a speaker counts as speaking. */
const val SPEAKING_LEVEL_THRESHOLD = 0.06f

/** How long a speaker keeps counting as speaking after their last frame. */
const val SPEAKING_TIMEOUT_MS = 250L

/** Interval of the speaking-level tick. */
const val LEVEL_TICK_MS = 100L

/** How long a reaction stays in the reaction window. */
const val REACTION_WINDOW_SEC = 10L

/**
 * Same value as the cap in defaultCliffBackoffMs's else branch.
 */
const val ROOM_AUDIO_CLIFF_BACKOFF_MAX_MS = 30_000L

const val ROOM_AUDIO_CLIFF_CHECK_INTERVAL_MS = 1_000L

/**
 * Backoff for one or more failures is 5s or more, so this 3s grace decides only when no recycle
 * has failed.
 */
const val ROOM_AUDIO_CLIFF_RECYCLE_GRACE_MS = 3_000L

const val ROOM_AUDIO_CLIFF_TIMEOUT_MS = 2_500L

const val ROOM_AUDIO_MAX_LATENCY_MS = 500L

const val ROOM_PLAYER_PREROLL_FRAMES = 10

/**
 * Default recycle backoff by number of consecutive failed recycles:
 * none before the first failure, then 5s / 12s / 24s, capped at 30s.
 */
fun defaultCliffBackoffMs(attempt: Int): Long =
    when {
        // With zero failures the backoff is 0, so only the grace applies. For example, after 1
        // failure, detection resumes 5s after the last recycle.
        attempt <= 0 -> 0L
        attempt == 1 -> 5_000L
        attempt == 2 -> 12_000L
        attempt == 3 -> 24_000L
        else -> ROOM_AUDIO_CLIFF_BACKOFF_MAX_MS
    }

/**
 * Detect audio cliffs — active, announced speakers whose track hasn't
 * emitted a frame in [cliffTimeoutMs]. Speakers without a recorded
 * frame are not reported. Pure decision function.
 *
 * Two pacing knobs keep the recycle path from spinning:
 *
 *  - [postRecycleGraceMs]: minimum quiet time after any recycle
 *    attempt, regardless of success/fail.
 *  - [backoffForAttempt]: longer wait depending on how many
 *    recycles have failed in a row.
 */
fun computeStalledSpeakers(
    activeSpeakers: Set<String>,
    announcedSpeakers: Set<String>,
    lastFrameAt: Map<String, TimeMark>,
    lastRecycleAt: TimeMark?,
    consecutiveFailedRecycles: Int = 0,
    cliffTimeoutMs: Long = ROOM_AUDIO_CLIFF_TIMEOUT_MS,
    postRecycleGraceMs: Long = ROOM_AUDIO_CLIFF_RECYCLE_GRACE_MS,
    backoffForAttempt: (Int) -> Long = ::defaultCliffBackoffMs,
): List<String> {
    // Null means no recycle has been attempted, so both guards below are skipped.
    val sinceRecycleMs = lastRecycleAt?.elapsedNow()?.inWholeMilliseconds
    // Short-cut: still inside the post-recycle grace.
    if (sinceRecycleMs != null && sinceRecycleMs < postRecycleGraceMs) return emptyList()
    // Longer window: did we just try recently and it didn't work?
    // Back off by the number of consecutive failures.
    if (sinceRecycleMs != null && sinceRecycleMs < backoffForAttempt(consecutiveFailedRecycles)) {
        return emptyList()
    }
    // The result follows the iteration order of activeSpeakers.
    return activeSpeakers
        .filter { it in announcedSpeakers }
        .filter { key ->
            val last = lastFrameAt[key] ?: return@filter false
            // The comparison is inclusive, so a track silent for exactly cliffTimeoutMs counts as
            // stalled.
            last.elapsedNow().inWholeMilliseconds >= cliffTimeoutMs
        }.toList()
}

/** Default [NestsListenerConnector] and [NestsSpeakerConnector]. */
internal val DefaultNestsListenerConnector: NestsListenerConnector = DefaultNestsListenerConnectorImpl

internal val DefaultNestsSpeakerConnector: NestsSpeakerConnector = DefaultNestsSpeakerConnectorImpl

/**
 * Map the protocol-level [NestsListenerState] into the UI's
 * [ConnectionUiState]. An `Idle` listener keeps a previous `Connecting`
 * state; otherwise it maps to `Idle`.
 */
internal fun NestsListenerState.toUiState(previous: ConnectionUiState): ConnectionUiState =
    when (this) {
        // The current Connecting step is kept, so a UI that is already connecting does not drop
        // back to Idle.
        NestsListenerState.Idle -> if (previous is ConnectionUiState.Connecting) previous else ConnectionUiState.Idle
        is NestsListenerState.Connecting ->
            ConnectionUiState.Connecting(
                when (step) {
                    // This is an exhaustive when, so adding a new ConnectStep will not compile
                    // until it is mapped here.
                    NestsListenerState.Connecting.ConnectStep.ResolvingRoom -> ConnectionUiState.Step.ResolvingRoom
                    NestsListenerState.Connecting.ConnectStep.OpeningTransport -> ConnectionUiState.Step.OpeningTransport
                    NestsListenerState.Connecting.ConnectStep.MoqHandshake -> ConnectionUiState.Step.MoqHandshake
                },
            )
        is NestsListenerState.Connected -> ConnectionUiState.Connected
        is NestsListenerState.Reconnecting -> ConnectionUiState.Reconnecting(attempt, delayMs)
        is NestsListenerState.Failed -> ConnectionUiState.Failed(reason)
        NestsListenerState.Closed -> ConnectionUiState.Closed
    }

/**
 * Mute / unmute an [AudioPlayer] without ever raising; any failure
 * is swallowed.
 */
internal fun AudioPlayer.setMutedSafe(muted: Boolean) {
    // The caller gets no signal about whether the mute state actually changed.
    runCatching { setMuted(muted) }
}
