package com.bririria.nestsclient

import com.bririria.nestsclient.audio.AudioCapture
import com.bririria.nestsclient.audio.NestMoqLiteBroadcaster
import com.bririria.nestsclient.audio.OpusEncoder
import com.bririria.nestsclient.moq.lite.MoqLiteHangCatalog
import com.bririria.nestsclient.moq.lite.MoqLitePublisherHandle
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [BroadcastHandle] for moq-lite that survives underlying-broadcast
 * teardowns.
 *
 * State and identity:
 *
 *  - Holds the speaker [StateFlow][activeSpeaker] rather than a single
 *    speaker value, and re-collects it so every new speaker gets a
 *    fresh broadcast attempt.
 *
 *  - Tracks desired mute state on the handle itself ([desiredMuted]).
 *    On every fresh broadcast attempt the desired mute is re-applied
 *    right after `startBroadcasting` returns.
 *
 * Algorithm:
 *
 * 1. [start] collects [activeSpeaker] and, for each speaker, waits on
 *    its state for a connected, broadcasting, closed or failed state.
 *    Only connected or broadcasting speakers are used.
 *
 * 2. Speakers implementing [HotSwappablePublisherSource] go through
 *    [runHotSwapIteration]. Others go through [runLegacyIteration],
 *    which calls [NestsSpeaker.startBroadcasting], stashes the handle
 *    in [liveHandle], mutes it if [desiredMuted] is set (defaults to
 *    `false`) and then suspends in `awaitCancellation`.
 *
 * 3. On exit, the live handle is closed and [liveHandle] dropped.
 *    `collectLatest` cancels the previous block on every emit, so
 *    there are never two broadcasts at once.
 *
 * `setMuted` writes [desiredMuted] and pokes the live broadcast; the
 * next broadcast starts with the right state regardless of timing.
 *
 * Capture and encoder come from the [captureFactory] /
 * [encoderFactory] lambdas whenever a new hot-swap broadcaster is
 * built.
 */
private class ReissuingBroadcastHandle(
    private val activeSpeaker: StateFlow<NestsSpeaker?>,
    private val scope: CoroutineScope,
    private val captureFactory: () -> AudioCapture,
    private val encoderFactory: () -> OpusEncoder,
    private val broadcastConfig: AudioBroadcastConfig,
    private val onLevel: (Float) -> Unit,
    private val onClose: (ReissuingBroadcastHandle) -> Unit,
) : BroadcastHandle {
    /**
     * Written by close() on the caller's thread and read inside the collecting coroutine.
     */
    @Volatile
    private var closed = false

    @Volatile
    private var desiredMuted: Boolean = false

    private val liveHandle = AtomicReference<BroadcastHandle?>(null)

    /**
     * Reports the requested state, which stays set even while no broadcast is live.
     */
    override val isMuted: Boolean get() = desiredMuted

    private var pumpJob: Job? =
        null

    fun start() {
        pumpJob =
            scope.launch {
                activeSpeaker.collectLatest { sp ->
                    if (sp == null || closed) return@collectLatest
                    val ready =
                        sp.state.first {
                            it is NestsSpeakerState.Connected ||
                                it is NestsSpeakerState.Broadcasting ||
                                it is NestsSpeakerState.Closed ||
                                it is NestsSpeakerState.Failed
                        }
                    // Closed or Failed ends this iteration without broadcasting; nothing happens
                    // until activeSpeaker emits again.
                    if (ready !is NestsSpeakerState.Connected && ready !is NestsSpeakerState.Broadcasting) return@collectLatest
                    if (closed) return@collectLatest
                    // Hot-swap path: if the speaker implements
                    // [HotSwappablePublisherSource], the broadcaster
                    // is built once and later emits only swap the
                    // publisher, keeping capture and encoder alive.
                    val hotSwap = sp as? HotSwappablePublisherSource
                    if (hotSwap != null) {
                        runHotSwapIteration(hotSwap)
                    } else {
                        runLegacyIteration(sp)
                    }
                }
            }
    }

    /**
     * Hot-swap-aware broadcast loop. Opens a publisher via
     * [HotSwappablePublisherSource.openPublisherForHotSwap], swaps
     * it into the existing broadcaster (creating one on first
     * call), republishes the catalog and suspends on
     * [awaitCancellation] until the next emit of [activeSpeaker]
     * cancels this iteration.
     *
     * Reports the terminal failure to the source on broadcaster
     * death.
     */
    private suspend fun runHotSwapIteration(hotSwap: HotSwappablePublisherSource) {
        // Continue the sequence numbering from the current publisher so subscribers see no
        // restart; the first broadcast starts at 0.
        val startSequence =
            hotSwapBroadcaster?.currentPublisher?.nextSequence ?: 0L
        val newPublisher =
            try {
                hotSwap.openPublisherForHotSwap("audio/data", startSequence)
            } catch (ce: CancellationException) {
                throw ce
            } catch (_: Throwable) {
                // Opening failed; the next emit retries.
                return
            }
        // close() may have run while the open was suspended; the new publisher belongs to nobody
        // then, so close it here.
        if (closed) {
            runCatching { newPublisher.close() }
            return
        }
        val existing = hotSwapBroadcaster
        if (existing == null) {
            val broadcaster =
                NestMoqLiteBroadcaster(
                    captureFactory(),
                    encoderFactory(),
                    newPublisher,
                    scope,
                    NestMoqLiteBroadcaster.DEFAULT_FRAMES_PER_GROUP,
                )
            // Report broadcaster death to the publisher source.
            try {
                // Failures from the source's callback are swallowed so they cannot break the
                // broadcaster.
                broadcaster.start(onTerminalFailure = {
                    runCatching { hotSwap.reportBroadcastTerminalFailure() }
                }, onLevel = onLevel)
            } catch (t: Throwable) {
                // A failed start leaves the broadcaster unowned, so the publisher it was given is
                // closed; cancellation is rethrown, and any other failure waits for the next emit.
                runCatching { newPublisher.close() }
                if (t is CancellationException) throw t
                return
            }
            // Only a true mute is applied here, so the new broadcaster is taken to start unmuted.
            if (desiredMuted) broadcaster.setMuted(true)
            // Only commit `hotSwapBroadcaster` AFTER `start()`
            // succeeds, so a failed start leaves the field null
            // and the next emit builds a fresh broadcaster.
            hotSwapBroadcaster = broadcaster
            // close() may have run while the broadcaster was starting and found none to stop.
            if (closed) {
                withContext(NonCancellable) { broadcaster.stop() }
                return
            }
        } else {
            // Existing broadcaster — capture and encoder are
            // already running. Swap to the new publisher and
            // close the old one.
            val old = existing.swapPublisher(newPublisher)
            // Re-apply the user's current mute state after the swap.
            existing.setMuted(desiredMuted)
            // swapPublisher may return null, and a failing close must not stop the iteration.
            runCatching { old?.close() }
        }
        // Reported after the mute is applied, so the source sees the state the broadcaster
        // actually has.
        hotSwap.reportBroadcasting(desiredMuted)
        // Republish the catalog on its own track. Every new
        // subscriber gets the payload as a group of its own.
        val catalogPayload = MoqLiteHangCatalog.opus48kJsonBytes("audio/data", broadcastConfig.channelCount)
        // Read before the new catalog publisher is opened, so the right one is closed after the
        // replacement.
        val priorCatalogPublisher = hotSwapCatalogPublisher
        val newCatalogPublisher =
            try {
                hotSwap.openPublisherForHotSwap("catalog.json")
            } catch (ce: CancellationException) {
                throw ce
            } catch (_: Throwable) {
                null
            }
        if (newCatalogPublisher != null) {
            // Each new subscriber gets the whole catalog as one group of its own.
            newCatalogPublisher.setOnNewSubscriber {
                runCatching {
                    newCatalogPublisher.send(catalogPayload)
                    newCatalogPublisher.endGroup()
                }
            }
            hotSwapCatalogPublisher = newCatalogPublisher
            // The prior catalog publisher is closed only once a replacement exists; if opening
            // failed, it keeps serving.
            if (priorCatalogPublisher != null) {
                runCatching { priorCatalogPublisher.close() }
            }
        }
        // Suspend until the next emit of [activeSpeaker] cancels
        // this iteration and feeds the next one.
        awaitCancellation()
    }

    /**
     * Broadcast loop for speakers without hot-swap: builds a fresh
     * broadcast per ready emit, suspends until it is cancelled,
     * then tears down before collectLatest re-fires.
     */
    private suspend fun runLegacyIteration(sp: NestsSpeaker) {
        val handle =
            try {
                sp.startBroadcasting(onLevel)
            } catch (ce: CancellationException) {
                throw ce
            } catch (_: Throwable) {
                null
            }
        if (handle == null) return
        if (!closed) {
            // Honor a mute that the user set while we were
            // disconnected — the freshly-built handle starts
            // unmuted.
            if (desiredMuted) {
                // A failing mute must not stop the handle from being stored and awaited.
                runCatching { handle.setMuted(true) }
            }
            liveHandle.set(handle)
            // Clear `liveHandle` and close the handle on exit so a
            // subsequent [setMuted] doesn't poke a dead handle.
            try {
                awaitCancellation()
            } finally {
                // Clear only if the slot still holds this handle, so a handle stored by someone
                // else is never dropped.
                if (liveHandle.get() === handle) liveHandle.set(null)
                runCatching { handle.close() }
            }
        }
        // Closed while the broadcast was starting: release it.
        runCatching { handle.close() }
    }

    /**
     * Broadcaster kept across hot-swap reconnects. The first
     * hot-swap iteration creates it; later iterations reuse it
     * and just call [NestMoqLiteBroadcaster.swapPublisher] to
     * point it at the freshly-opened publisher. Cleared in
     * [close].
     *
     * Kept distinct from [liveHandle], which is only used on the
     * legacy path.
     */
    @Volatile
    private var hotSwapBroadcaster: NestMoqLiteBroadcaster? = null

    /**
     * Publisher of the `catalog.json` track opened by the latest
     * hot-swap iteration; the previous one is closed when it is
     * replaced. Cleared in [close].
     */
    @Volatile
    private var hotSwapCatalogPublisher: MoqLitePublisherHandle? = null

    /**
     * Idempotent: closing twice is a no-op.
     *
     * Cancels the collecting job, then closes the catalog publisher,
     * stops the hot-swap broadcaster and closes whatever inner
     * [BroadcastHandle] is currently live before calling [onClose].
     */
    override suspend fun close() {
        if (closed) return
        closed = true
        // Cancelling ends the awaitCancellation in either path; the closed flag also stops an
        // iteration that is still starting.
        pumpJob?.cancel()
        hotSwapCatalogPublisher?.let { runCatching { it.close() } }
        hotSwapCatalogPublisher = null
        hotSwapBroadcaster?.let { runCatching { it.stop() } }
        hotSwapBroadcaster = null
        // getAndSet takes the handle out in one step, so setMuted cannot reach it after it is
        // closed.
        liveHandle.getAndSet(null)?.let { runCatching { it.close() } }
        onClose(this)
    }

    override suspend fun setMuted(muted: Boolean) {
        // After close, mute changes are ignored and desiredMuted stays frozen.
        if (closed) return
        // Capture the desired mute on the handle. Both iteration
        // paths re-apply it to every fresh broadcast, so even if
        // no broadcast is in flight when the user toggles, the
        // *next* one starts with the right state.
        desiredMuted = muted
        // Hot-swap path: the broadcaster lives across reconnects,
        // so poke it directly.
        hotSwapBroadcaster?.setMuted(muted)
        // If there's a live broadcast right now, mute it
        // immediately.
        liveHandle.get()?.let { runCatching { it.setMuted(muted) } }
    }
}

/**
 * Starts a broadcast that follows [activeSpeaker]: each speaker that emits and connects gets it,
 * with one capture and encoder kept across hot-swappable speakers. [onClose] runs once it is closed.
 */
fun startReissuingBroadcast(
    activeSpeaker: StateFlow<NestsSpeaker?>,
    scope: CoroutineScope,
    captureFactory: () -> AudioCapture,
    encoderFactory: () -> OpusEncoder,
    broadcastConfig: AudioBroadcastConfig = AudioBroadcastConfig(),
    onLevel: (Float) -> Unit = {},
    onClose: (BroadcastHandle) -> Unit = {},
): BroadcastHandle =
    ReissuingBroadcastHandle(activeSpeaker, scope, captureFactory, encoderFactory, broadcastConfig, onLevel, onClose)
        .also { it.start() }
