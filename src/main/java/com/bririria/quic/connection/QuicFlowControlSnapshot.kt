package com.bririria.quic.connection

/**
 * Flow-control state of a QUIC connection, for diagnostic logs.
 *
 * @param peerInitialMaxData peer's transport-parameter
 *   `initial_max_data`. Null until the peer's transport parameters
 *   are known.
 * @param peerInitialMaxStreamDataUni peer's
 *   `initial_max_stream_data_uni`.
 * @param peerInitialMaxStreamDataBidiRemote peer's
 *   `initial_max_stream_data_bidi_remote`.
 * @param peerInitialMaxStreamsUni peer's `initial_max_streams_uni`.
 * @param peerInitialMaxStreamsBidi peer's `initial_max_streams_bidi`.
 * @param sendConnectionFlowCredit connection-level send credit.
 * @param sendConnectionFlowConsumed bytes counted against
 *   [sendConnectionFlowCredit].
 * @param peerMaxStreamsUniCurrent current peer credit for uni streams.
 * @param peerMaxStreamsBidiCurrent same, bidi.
 * @param nextLocalUniIndex next uni stream index we'd allocate.
 * @param nextLocalBidiIndex next bidi stream index we'd allocate.
 * @param totalEnqueuedNotSentBytes outbound bytes queued on streams
 *   but not yet sent.
 * @param streamsWithPendingBytes streams that still have bytes queued.
 * @param totalStreamsTracked total streams currently tracked.
 * @param advertisedMaxStreamsUni what we advertised in MAX_STREAMS
 *   for peer-initiated uni streams.
 * @param advertisedMaxStreamsBidi same, bidi.
 * @param peerInitiatedUniCount count of peer-initiated uni streams.
 * @param peerInitiatedBidiCount same, bidi.
 */
data class QuicFlowControlSnapshot(
    val peerInitialMaxData: Long?,
    val peerInitialMaxStreamDataUni: Long?,
    val peerInitialMaxStreamDataBidiRemote: Long?,
    val peerInitialMaxStreamsUni: Long?,
    val peerInitialMaxStreamsBidi: Long?,
    val sendConnectionFlowCredit: Long,
    val sendConnectionFlowConsumed: Long,
    val peerMaxStreamsUniCurrent: Long,
    val peerMaxStreamsBidiCurrent: Long,
    val nextLocalUniIndex: Long,
    val nextLocalBidiIndex: Long,
    val totalEnqueuedNotSentBytes: Long,
    val streamsWithPendingBytes: Int,
    val totalStreamsTracked: Int,
    val advertisedMaxStreamsUni: Long,
    val advertisedMaxStreamsBidi: Long,
    val peerInitiatedUniCount: Long,
    val peerInitiatedBidiCount: Long,
    /**
     * UDP-level counters. Null when the host doesn't surface UDP
     * socket stats.
     */
    val udp: UdpSocketStats?,
)
