package com.bririria.quic.connection

/** A connection ID the peer issued with NEW_CONNECTION_ID (RFC 9000 §19.15). */
class PeerConnectionIdEntry(
    val sequenceNumber: Long,
    val connectionId: ByteArray,
    val statelessResetToken: ByteArray,
)
