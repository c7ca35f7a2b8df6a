package com.bririria.quic.connection.recovery

/** Bookkeeping for an in-flight packet. */
data class SentPacket(
    val packetNumber: Long,
    val sentAtMillis: Long,
    val ackEliciting: Boolean,
    val sizeBytes: Int,
    val tokens: List<RecoveryToken>,
)
