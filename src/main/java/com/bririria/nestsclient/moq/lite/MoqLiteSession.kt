/*
 * Publishes moq-lite tracks over one WebTransport session. A coroutine started in init hands each
 * incoming bidi stream to a child coroutine. That child feeds the stream's chunks to a
 * MoqLiteInboundBidiCollector, which answers announce and subscribe requests by registering them
 * on the publishers in activePublishers. Each publisher keeps its subscriptions and announce
 * streams under its own lock and opens one uni stream per subscriber at the first send of a group.
 * On close, a publisher hands its announce streams to another publisher of the same broadcast, or
 * ends them if there is none.
 */
package com.bririria.nestsclient.moq.lite

import com.bririria.nestsclient.transport.WebTransportBidiStream
import com.bririria.nestsclient.transport.WebTransportSendStream
import com.bririria.nestsclient.transport.WebTransportSession
import com.bririria.quartz.utils.Log
import com.bririria.quartz.utils.LogLevel
import com.bririria.quartz.utils.PlatformLog
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * A moq-lite session over a WebTransport link, on the publishing side: it answers each control
 * stream that the relay opens and sends the groups of the tracks it publishes to their subscribers.
 */
class MoqLiteSession(
    private val transport: WebTransportSession,
    private val scope: CoroutineScope,
    val version: MoqLiteVersion = MoqLiteVersion.Lite02,
) {
    /** Guards [activePublishers]. */
    val state = Mutex()

    /**
     * Kept in publish order: announces go to the first entry, and subscriptions go to the first
     * entry whose track matches.
     */
    internal val activePublishers = mutableListOf<PublisherStateImpl>()

    init {
        scope.launch {
            // Giving each stream its own child coroutine keeps one slow control exchange from
            // holding up the next.
            for (bidi in transport.incomingBidiStreams) launch { handleInboundBidi(bidi) }
        }
    }

    /** Publishes [track] of the broadcast [suffix], its groups numbered from [startSequence]. */
    suspend fun publish(suffix: String, track: String, startSequence: Long = 0L): MoqLitePublisherHandle =
        PublisherStateImpl(suffix, track, startSequence).also { state.withLock { activePublishers += it } }

    private suspend fun handleInboundBidi(bidi: WebTransportBidiStream) {
        // The collector fills these when it accepts a subscription, so the cleanup after
        // collection can unregister it.
        val sub = Ref.ObjectRef<MoqLiteSubscribe?>()
        val subPublisher = Ref.ObjectRef<PublisherStateImpl?>()
        try {
            bidi.incoming.collect(
                MoqLiteInboundBidiCollector(
                    MoqLiteFrameBuffer(), Ref.BooleanRef(), Ref.ObjectRef(), this, bidi, Ref.ObjectRef(), sub, subPublisher,
                ),
            )
        } catch (e: CancellationException) {
            // Cancellation propagates; any other failure, such as a codec decode error, sends a
            // FIN on the stream.
            throw e
        } catch (e: Exception) {
            if (Log.minLevel <= LogLevel.WARN) PlatformLog.w("NestTx", "control stream failed: $e")
            runCatching { bidi.finish() }
        }
        // The relay ended the stream: a subscription on it is over.
        sub.element?.let { subPublisher.element?.unregisterInboundSubscription(it) }
    }

    internal suspend fun rejectSubscribe(bidi: WebTransportBidiStream, code: Long, reason: String) {
        runCatching {
            bidi.write(MoqLiteCodec.encodeSubscribeDrop(code, reason))
            bidi.finish()
        }
    }

    inner class PublisherStateImpl(
        internal val suffix: String,
        internal val track: String,
        startSequence: Long,
    ) : MoqLitePublisherHandle {
        private val lock = Mutex()
        private val subscriptions = mutableListOf<MoqLiteSubscribe>()
        private val announceBidis = mutableListOf<Pair<WebTransportBidiStream, String>>()
        /**
         * Holds one stream per subscriber present when the group opened, and null between groups;
         * an empty list still counts as an open group.
         */
        private var group: List<WebTransportSendStream>? = null
        private var onNewSubscriber: (suspend () -> Unit)? = null

        @Volatile
        override var nextSequence: Long = startSequence
            private set

        internal suspend fun registerAnnounceBidi(bidi: WebTransportBidiStream, suffix: String) =
            lock.withLock { announceBidis += bidi to suffix }

        /** The subscriber gets the groups that start from now on. */
        internal suspend fun registerInboundSubscription(sub: MoqLiteSubscribe) {
            lock.withLock { subscriptions += sub }
            // The listener is launched on the session scope, so it runs apart from this call and
            // after the lock is released, which lets it call send.
            onNewSubscriber?.let { scope.launch { it() } }
        }

        internal suspend fun unregisterInboundSubscription(sub: MoqLiteSubscribe) = lock.withLock { subscriptions -= sub }

        override suspend fun send(payload: ByteArray): Boolean =
            lock.withLock {
                val streams = group ?: openGroup()
                streams.forEach { it.write(MoqLiteCodec.encodeFrame(payload)) }
                // With no subscribers, the first send still takes a sequence number and leaves an
                // empty group, so it and every later send return false until endGroup.
                streams.isNotEmpty()
            }

        // Each subscriber gets the group on a uni stream of its own.
        private suspend fun openGroup(): List<WebTransportSendStream> {
            val sequence = nextSequence++
            return subscriptions
                .map { sub -> transport.openUniStream().also { it.write(MoqLiteCodec.encodeGroupHeader(sub.id, sequence)) } }
                .also { group = it }
        }

        override suspend fun endGroup() =
            lock.withLock {
                // Subscribers added while a group is open first receive the next group.
                group?.forEach { it.finish() }
                group = null
            }

        override suspend fun close() {
            // The heir is looked up after this publisher is removed, so any heir is another track
            // of the same broadcast.
            val heir = state.withLock {
                activePublishers -= this
                activePublishers.firstOrNull { it.suffix == suffix }
            }
            endGroup()
            // The lists are copied and cleared under lock, then used outside it, because
            // registering on the heir takes the heir's own lock.
            val announced = lock.withLock { announceBidis.toList().also { announceBidis.clear(); subscriptions.clear() } }
            for ((bidi, replySuffix) in announced) {
                // Another track of the broadcast carries on: it takes over the announcement.
                if (heir != null) {
                    heir.registerAnnounceBidi(bidi, replySuffix)
                } else {
                    runCatching {
                        bidi.write(MoqLiteCodec.encodeAnnounce(MoqLiteAnnounce(MoqLiteAnnounceStatus.Ended, replySuffix, emptyList()), version))
                        bidi.finish()
                    }
                }
            }
        }

        override fun setOnNewSubscriber(listener: suspend () -> Unit) {
            // Replaces any earlier listener.
            onNewSubscriber = listener
        }
    }
}
