package com.bririria.amethyst.commons.nip53LiveActivities

/**
 * A single zap receipt's contribution to a Live Activity.
 */
data class ZapContribution(
    /** Event id of the underlying zap receipt — used for dedupe. */
    val receiptId: String,
    /** Zapper pubkey. */
    val zapperPubKey: String,
    /** Anonymous zaps are aggregated into a single bucket. */
    val isAnonymous: Boolean,
    /** Sats contributed. */
    val sats: Long,
)
