/*
 * Handles a bidi stream opened by the peer: each received chunk is appended to the frame buffer,
 * and once the leading control-type varint (plus, for Announce and Subscribe, a size-prefixed
 * payload) is complete, the message is answered once and the collector stops reacting. Progress
 * lives in Ref boxes supplied by the constructor's caller. So the parsed type code, the dispatched
 * flag and the publisher or subscription bound to this stream persist across emit calls and stay
 * visible to that caller. Replies are chosen from a snapshot of the session's active publishers,
 * taken under the session state lock.
 */
package com.bririria.nestsclient.moq.lite

import com.bririria.nestsclient.moq.lite.MoqLiteSession.PublisherStateImpl
import com.bririria.nestsclient.transport.WebTransportBidiStream
import com.bririria.quartz.utils.Log
import com.bririria.quartz.utils.LogLevel
import com.bririria.quartz.utils.PlatformLog
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

/**
 * Collects the inbound half of a peer-opened bidi stream, reads its
 * control-type code and answers the control message on the same stream.
 */
internal class MoqLiteInboundBidiCollector(
    private val buffer: MoqLiteFrameBuffer,
    private val dispatched: Ref.BooleanRef,
    private val typeCode: Ref.ObjectRef<Long?>,
    private val session: MoqLiteSession,
    private val bidi: WebTransportBidiStream,
    private val inboundAnnouncePublisher: Ref.ObjectRef<PublisherStateImpl?>,
    private val inboundSub: Ref.ObjectRef<MoqLiteSubscribe?>,
    private val inboundSubPublisher: Ref.ObjectRef<PublisherStateImpl?>,
) : FlowCollector<ByteArray> {
    override suspend fun emit(value: ByteArray) {
        // The chunk is buffered before the dispatched check, so bytes keep accumulating even after
        // the stream has been answered.
        buffer.push(value)
        // Once dispatched, ignore further chunks.
        if (dispatched.element) return

        // The type code is parsed only once; if a later payload read runs short, the next chunk
        // resumes at the payload without re-reading the varint.
        if (typeCode.element == null) {
            typeCode.element = buffer.readVarint()
        }
        val tc = typeCode.element ?: return // wait for more bytes
        val controlType = MoqLiteControlType.fromCode(tc)
        if (controlType == null) {
            // Unknown control-type code: FIN the bidi.
            dispatched.element = true
            runCatching { bidi.finish() }
            return
        }

        val publishersSnapshot = session.state.withLock {
            // Copy so we don't hold the state lock while doing
            // publisher-touching I/O.
            session.activePublishers.toList()
        }
        if (publishersSnapshot.isEmpty()) {
            // No publisher on this session — just FIN.
            runCatching { bidi.finish() }
            dispatched.element = true
            return
        }
        // Dispatch to the first active publisher.
        val publisher = publishersSnapshot.first()

        when (controlType) {
            MoqLiteControlType.Announce -> {
                // A null means the size-prefixed payload is not complete yet; returning without
                // setting dispatched lets the next chunk retry, with a fresh publisher snapshot.
                val pleasePayload = buffer.readSizePrefixed() ?: return
                val please = MoqLiteCodec.decodeAnnouncePlease(pleasePayload, session.version)
                // Reply Active with the publisher's suffix relative to
                // the requested prefix.
                val replySuffix = MoqLitePath.stripPrefix(please.prefix, publisher.suffix)
                // A null suffix means the publisher's suffix does not fall under the requested
                // prefix, so no Active is sent and the stream is closed.
                if (replySuffix == null) {
                    if (Log.minLevel <= LogLevel.WARN) {
                        PlatformLog.w(
                            "NestTx",
                            "ANNOUNCE inbound prefix='${please.prefix}' " +
                                "does not match publisher.suffix='${publisher.suffix}' " +
                                "— FIN without Active",
                        )
                    }
                    runCatching { bidi.finish() }
                } else {
                    val active = MoqLiteCodec.encodeAnnounce(
                        MoqLiteAnnounce(
                            MoqLiteAnnounceStatus.Active,
                            replySuffix,
                            emptyList(),
                        ),
                        session.version,
                    )
                    // On success the bidi is left open and handed to the publisher through
                    // registerAnnounceBidi; inboundAnnouncePublisher lets the caller find that
                    // publisher after collection ends.
                    bidi.write(active)
                    publisher.registerAnnounceBidi(bidi, replySuffix)
                    inboundAnnouncePublisher.element = publisher
                    if (Log.minLevel <= LogLevel.DEBUG) {
                        PlatformLog.d(
                            "NestTx",
                            "ANNOUNCE inbound prefix='${please.prefix}' → emitted Active suffix='$replySuffix' (publisher.suffix='${publisher.suffix}')",
                        )
                    }
                }
            }
            MoqLiteControlType.Subscribe -> {
                // As with Announce, a null return waits for more bytes with dispatched still
                // false.
                val subPayload = buffer.readSizePrefixed() ?: return
                val sub = MoqLiteCodec.decodeSubscribe(subPayload)
                // The subscription must target the broadcast we publish.
                if (sub.broadcast != publisher.suffix) {
                    if (Log.minLevel <= LogLevel.WARN) {
                        PlatformLog.w(
                            "NestTx",
                            "SUBSCRIBE inbound id=${sub.id} broadcast='${sub.broadcast}' " +
                                "does not match publisher.suffix='${publisher.suffix}' — replying SubscribeDrop+RESET",
                        )
                    }
                    // The broadcast check compares against the first publisher in the snapshot
                    // only, while the track lookup below searches the whole snapshot; each
                    // rejection sets dispatched itself because it returns before the end of emit.
                    session.rejectSubscribe(
                        bidi,
                        5L,
                        "broadcast '${sub.broadcast}' is not published on this session " +
                            "(we publish '${publisher.suffix}')",
                    )
                    dispatched.element = true
                    return
                }
                // Route by track; unknown tracks are rejected.
                val matchingPublisher = publishersSnapshot.firstOrNull { it.track == sub.track }
                // For example, with publishers on tracks audio and video sharing one suffix, a
                // subscribe for video binds to the second publisher even though the broadcast was
                // checked against the first.
                if (matchingPublisher == null) {
                    if (Log.minLevel <= LogLevel.WARN) {
                        PlatformLog.w(
                            "NestTx",
                            "SUBSCRIBE inbound id=${sub.id} track='${sub.track}' " +
                                "has no matching publisher on this session " +
                                "(have ${publishersSnapshot.map { it.track }}) — replying SubscribeDrop+RESET",
                        )
                    }
                    session.rejectSubscribe(
                        bidi,
                        4L,
                        "track '${sub.track}' is not published on this broadcast " +
                            "(available: ${publishersSnapshot.joinToString(",") { it.track }})",
                    )
                    dispatched.element = true
                    return
                }
                if (Log.minLevel <= LogLevel.DEBUG) {
                    PlatformLog.d(
                        "NestTx",
                        "SUBSCRIBE inbound id=${sub.id} broadcast='${sub.broadcast}' " +
                            "track='${sub.track}' (publisher track='${matchingPublisher.track}')",
                    )
                }
                // The subscription is registered with the publisher and recorded in the Ref boxes
                // before SubscribeOk is written, so the caller sees the binding even if the write
                // throws.
                matchingPublisher.registerInboundSubscription(sub)
                inboundSub.element = sub
                inboundSubPublisher.element = matchingPublisher
                // SubscribeOk narrows the start group to the matching
                // publisher's next sequence.
                val startGroup = matchingPublisher.nextSequence
                // The reply echoes the subscriber's priority, ordering and latency, replaces the
                // start group with nextSequence read at this moment, and leaves the last field
                // null; the bidi stays open after the write.
                val ok = MoqLiteCodec.encodeSubscribeOk(
                    MoqLiteSubscribeOk(
                        sub.priority,
                        sub.ordered,
                        sub.maxLatencyMillis,
                        startGroup,
                        null,
                    ),
                )
                bidi.write(ok)
                if (Log.minLevel <= LogLevel.DEBUG) {
                    PlatformLog.d(
                        "NestTx",
                        "SUBSCRIBE_OK id=${sub.id} narrowed startGroup=$startGroup",
                    )
                }
            }
            MoqLiteControlType.Probe -> {
                // Reply with a fixed probe value, then FIN.
                runCatching {
                    // Encoding, write and finish all run inside runCatching, so any failure is
                    // swallowed and the stream is still marked dispatched below.
                    val reply = MoqLiteCodec.encodeProbe(
                        MoqLiteProbe(32000L),
                        session.version,
                    )
                    bidi.write(reply)
                    bidi.finish()
                }
            }
            // Fetch and Session are closed without reading any payload bytes that follow the type
            // code.
            MoqLiteControlType.Fetch -> {
                // Not handled: FIN with no reply.
                runCatching { bidi.finish() }
            }
            MoqLiteControlType.Session -> {
                // Not handled: FIN with no reply.
                runCatching { bidi.finish() }
            }
            MoqLiteControlType.Goaway -> {
                // No migration support: log and FIN the bidi.
                if (Log.minLevel <= LogLevel.WARN) {
                    PlatformLog.w(
                        "NestRx",
                        "Goaway received from relay — FIN bidi (no migration handler today)",
                    )
                }
                // This branch logs under the NestRx tag, unlike the NestTx tag used by the other
                // branches.
                runCatching { bidi.finish() }
            }
        }

        // Reached by every branch that did not return early, including the successful Announce and
        // Subscribe paths whose streams stay open, so later chunks on those streams are only
        // buffered.
        dispatched.element = true
    }
}
