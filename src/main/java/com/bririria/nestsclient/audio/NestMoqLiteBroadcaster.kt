package com.bririria.nestsclient.audio

import com.bririria.nestsclient.moq.lite.MoqLitePublisherHandle
import com.bririria.quartz.utils.Log
import com.bririria.quartz.utils.LogLevel
import com.bririria.quartz.utils.PlatformLog
import com.bririria.quic.Varint
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch

/**
 * Composes [AudioCapture] + [OpusEncoder] + a [MoqLitePublisherHandle],
 * publishing the captured audio into a moq-lite track.
 *
 * Group strategy:
 *   - [framesPerGroup] consecutive frames are packed into one moq-lite group.
 *     At 20 ms per frame, frames-per-group=50 corresponds to ~1 s of audio
 *     per group.
 *   - On mute the current group is closed once, and nothing is sent until
 *     unmute.
 *   - When the publisher is swapped, counting restarts with a fresh group on
 *     the new publisher.
 *
 * **Per-frame payload framing.** Each encoded frame is handed to the
 * publisher as `varint(timestamp_µs) ‖ opus_packet`. The timestamp is a
 * local counter that advances 20 ms per captured frame and starts at 0 on
 * every [start].
 *
 * Concurrency model:
 *   - Public API ([setMuted], [swapPublisher], [stop]) is safe to call from any coroutine.
 *   - The capture/encode/send pipeline runs on a single coroutine launched in [start]'s
 *     [scope]. The pipeline serialises send order so groups stay contiguous on the wire.
 *   - [stop] cancels the pipeline before closing the publisher.
 *
 * The publisher is held in a volatile field so [swapPublisher] can replace
 * it without stopping the capture/encode pipeline.
 */
class NestMoqLiteBroadcaster(
    private val capture: AudioCapture,
    private val encoder: OpusEncoder,
    initialPublisher: MoqLitePublisherHandle,
    private val scope: CoroutineScope,
    private val framesPerGroup: Int = DEFAULT_FRAMES_PER_GROUP,
) {
    init {
        // A value below 1 would make the group-boundary check pass on every frame and close a
        // group after each send.
        require(framesPerGroup >= 1) { "framesPerGroup must be >= 1, got $framesPerGroup" }
    }

    @Volatile private var publisher: MoqLitePublisherHandle = initialPublisher

    /**
     * Snapshot of the current publisher. Replaced by [swapPublisher].
     */
    val currentPublisher: MoqLitePublisherHandle
        get() = publisher

    @Volatile private var muted = false

    @Volatile private var stopped = false

    private var job: Job? = null

    /**
     * Begin the capture-encode-send pipeline. Throws [IllegalStateException]
     * if already started or already stopped. If [AudioCapture.start] throws,
     * the broadcaster is marked stopped, the capture is stopped and the
     * exception propagates to the caller.
     *
     * @param onTerminalFailure invoked once after sending fails
     *   [MAX_CONSECUTIVE_SEND_ERRORS] times in a row; the pipeline then exits.
     */
    fun start(
        onTerminalFailure: () -> Unit = {},
        onError: (AudioException) -> Unit = {},
        onLevel: (Float) -> Unit = {},
    ) {
        check(!stopped) { "NestMoqLiteBroadcaster already stopped" }
        check(job == null) { "NestMoqLiteBroadcaster.start already called" }
        try {
            capture.start()
        } catch (t: Throwable) {
            // Once stopped is set, a later start fails its first check instead of retrying
            // capture.
            stopped = true
            runCatching { capture.stop() }
            throw t
        }
        // Throw-site coverage:
        //   - capture.readFrame and anything else outside the per-frame
        //     handlers → PlaybackFailed + return (outer try/catch).
        //   - encoder.encode    → EncoderError + continue (per-frame try/catch).
        //   - publisher.send and the group-boundary endGroup → PlaybackFailed
        //     + continue (per-frame runCatching + bounded
        //     `MAX_CONSECUTIVE_SEND_ERRORS` cap).
        //   - endGroup on mute and at end of capture → swallowed by runCatching.
        job =
            scope.launch {
                // Wire timestamp counter, advanced 20 ms per captured frame.
                var pcmClockUs = 0L
                var inGroup = 0
                // Set once the current group has been closed for a mute, so
                // the group is closed only once per mute.
                var wasMuted = false
                // Counts consecutive send failures. Reset to 0 on every
                // successful send. When it reaches
                // [MAX_CONSECUTIVE_SEND_ERRORS] the pipeline calls
                // [onTerminalFailure] and exits.
                var consecutiveSendErrors = 0
                // Diagnostic counters, logged every SEND_LOG_THROTTLE frames.
                var sentFrames = 0L
                var droppedNoSubFrames = 0L
                // Publisher the current group belongs to.
                var lastPub = publisher
                try {
                    while (true) {
                        val pcm = capture.readFrame()
                        if (pcm == null) {
                            // A group is closed only if it holds at least one frame.
                            if (inGroup > 0) {
                                runCatching { lastPub.endGroup() }
                            }
                            break
                        }
                        // The timestamp is taken before advancing, so the first frame carries 0,
                        // the second 20000 and the third 40000. The clock also advances for frames
                        // that are then skipped (encode failure, empty output, mute), so gaps show
                        // up in the wire timestamps.
                        val wireTimestampUs = pcmClockUs
                        pcmClockUs += 20_000L

                        val opusBytes =
                            try {
                                encoder.encode(pcm)
                            } catch (e: CancellationException) {
                                throw e
                            } catch (t: Throwable) {
                                // Per-frame encode failure: skip this frame and keep
                                // capturing.
                                onError(AudioException(AudioException.Kind.EncoderError, "Opus encode failed for a frame", t))
                                continue
                            }
                        // An empty encoder output is dropped without a send, but its 20 ms slot
                        // stays consumed on the timestamp clock.
                        if (opusBytes.isEmpty()) continue
                        if (muted) {
                            if (!wasMuted) {
                                wasMuted = true
                                // Only an open group is closed, on the publisher it belongs to.
                                if (inGroup > 0) runCatching { lastPub.endGroup() }
                                // The next unmuted frame starts counting a new group from zero.
                                inGroup = 0
                            }
                            continue
                        }
                        wasMuted = false
                        // The volatile field is read once so the swap check, send and boundary
                        // endGroup for this frame all use the same publisher.
                        val pub = publisher
                        if (pub !== lastPub) {
                            // Publisher swap landed mid-stream — start a fresh
                            // group on the new publisher.
                            inGroup = 0
                            lastPub = pub
                        }
                        val sendOutcome =
                            runCatching {
                                // varint(timestamp_µs) ‖ opus_packet
                                val tsLen = Varint.size(wireTimestampUs)
                                val payload = ByteArray(tsLen + opusBytes.size)
                                Varint.writeTo(wireTimestampUs, payload, 0)
                                // The varint fills bytes 0 until tsLen and the Opus packet starts
                                // at offset tsLen.
                                opusBytes.copyInto(payload, tsLen)
                                val accepted = pub.send(payload)
                                // This runs whether or not send accepted the frame, so group
                                // boundaries follow frames offered rather than frames delivered.
                                // If send throws, the count is not advanced.
                                inGroup++
                                if (inGroup >= framesPerGroup) {
                                    // If this throws after a successful send, inGroup stays at
                                    // framesPerGroup. The next successful send pushes it past the
                                    // limit and retries the close.
                                    pub.endGroup()
                                    inGroup = 0
                                }
                                accepted
                            }
                        sendOutcome.onSuccess { accepted ->
                            consecutiveSendErrors = 0
                            if (accepted) {
                                sentFrames++
                                if (sentFrames % SEND_LOG_THROTTLE == 0L &&
                                    Log.minLevel
                                        <= LogLevel.DEBUG
                                ) {
                                    PlatformLog.d(
                                        "NestTx",
                                        "broadcaster sent frame #$sentFrames (group $inGroup/$framesPerGroup)",
                                    )
                                }
                                // Report the captured PCM's peak amplitude only
                                // for frames the publisher accepted.
                                onLevel(peakAmplitude(pcm))
                            } else {
                                droppedNoSubFrames++
                                if (droppedNoSubFrames % SEND_LOG_THROTTLE == 0L &&
                                    Log.minLevel
                                        <= LogLevel.WARN
                                ) {
                                    PlatformLog.w(
                                        "NestTx",
                                        "broadcaster send returned false — frame dropped " +
                                            "(count=$droppedNoSubFrames, sent=$sentFrames)",
                                    )
                                }
                            }
                        }
                        val t = sendOutcome.exceptionOrNull()
                        if (t != null) {
                            // runCatching also catches cancellation, so it is rethrown here rather
                            // than counted as a send failure.
                            if (t is CancellationException) throw t
                            consecutiveSendErrors++
                            if (Log.minLevel <=
                                LogLevel.WARN
                            ) {
                                PlatformLog.w(
                                    "NestTx",
                                    "broadcaster send threw (consecutive=$consecutiveSendErrors): " +
                                        "${t::class.simpleName}: ${t.message}",
                                )
                            }
                            onError(
                                AudioException(
                                    AudioException.Kind.PlaybackFailed,
                                    "publisher.send failed",
                                    t,
                                ),
                            )
                            // At 20 ms per frame, 250 failures in a row is about 5 s of audio with
                            // no successful send.
                            if (consecutiveSendErrors >= MAX_CONSECUTIVE_SEND_ERRORS) {
                                onError(
                                    AudioException(
                                        AudioException.Kind.PlaybackFailed,
                                        "broadcast pipeline gave up after $consecutiveSendErrors consecutive send failures",
                                        t,
                                    ),
                                )
                                // Signal upstream and exit the pipeline.
                                runCatching { onTerminalFailure() }
                                // Returning here leaves the outer catch unused, so the give-up is
                                // reported once and not again as a capture failure. A throw from
                                // onTerminalFailure is absorbed by the runCatching just above.
                                return@launch
                            }
                        }
                    }
                } catch (e: CancellationException) {
                    // Cancellation is rethrown so the job ends as cancelled rather than through
                    // the failure report below.
                    throw e
                } catch (t: Throwable) {
                    // Any other failure, including one from readFrame, is reported once and ends
                    // the pipeline.
                    onError(AudioException(AudioException.Kind.PlaybackFailed, "audio capture pipeline failed", t))
                }
            }
    }

    /**
     * Toggle muting. While muted no frames are sent; the current publisher
     * group is closed once on the first encoded frame after muting.
     * Ignored once the broadcaster is stopped.
     */
    fun setMuted(muted: Boolean) {
        if (stopped) return
        this.muted = muted
    }

    /**
     * Replaces the publisher used by the live broadcast pipeline. Returns the
     * previous publisher handle so the caller can close it; returns null if
     * [newPublisher] is already the current one, or if the broadcaster is
     * already stopped, in which case [newPublisher] is not taken over and the
     * caller must close it. The capture/encode pipeline keeps running through
     * the swap and starts a fresh group on the new publisher.
     */
    fun swapPublisher(newPublisher: MoqLitePublisherHandle): MoqLitePublisherHandle? {
        // After stop, newPublisher is not adopted, so ownership stays with the caller.
        if (stopped) return null
        val old = publisher
        // Returning null for the same instance keeps the caller from closing the live publisher.
        if (old === newPublisher) return null
        publisher = newPublisher
        return old
    }

    /**
     * Stop the pipeline and close underlying resources (capture, encoder,
     * publisher). Safe to call multiple times.
     */
    suspend fun stop() {
        if (stopped) return
        stopped = true
        // The pipeline is joined before capture, encoder and publisher are closed, so no frame is
        // encoded or sent on a released resource.
        job?.cancelAndJoin()
        runCatching { capture.stop() }
        runCatching { encoder.release() }
        // Only the current publisher is closed here. Handles returned by swapPublisher belong to
        // the caller.
        runCatching { publisher.close() }
    }

    companion object {
        /**
         * Default group size: 50 frames ≈ 1 s of audio per group.
         */
        const val DEFAULT_FRAMES_PER_GROUP: Int = 50

        /**
         * Number of consecutive send failures tolerated before treating the
         * broadcast pipeline as terminally broken. ~5 s of audio at
         * 50 frames/sec.
         *
         * When reached, [start]'s `onTerminalFailure` callback fires once
         * and the pipeline exits.
         */
        const val MAX_CONSECUTIVE_SEND_ERRORS: Int = 250

        // Log cadence for broadcaster send statistics. At 50 frames/sec
        // (20 ms/frame), this fires every ~1 s.
        private const val SEND_LOG_THROTTLE: Long = 50L
    }
}
