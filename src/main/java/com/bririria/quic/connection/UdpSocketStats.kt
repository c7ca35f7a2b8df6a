package com.bririria.quic.connection

/**
 * UDP-level stats surfaced through [QuicFlowControlSnapshot.udp].
 *
 * @param receivedDatagrams cumulative UDP datagrams received.
 * @param receivedBytes cumulative bytes carried by those datagrams.
 * @param receiveBufferSizeBytes the socket's receive buffer size.
 */
data class UdpSocketStats(
    val receivedDatagrams: Long,
    val receivedBytes: Long,
    val receiveBufferSizeBytes: Int,
)
