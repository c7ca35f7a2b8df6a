package com.bririria.amethyst.commons.onchain

/**
 * One recipient of an on-chain zap. [weight] is the relative share.
 */
data class OnchainZapShare(
    val recipientPubKey: String,
    val sats: Long,
    val weight: Double,
)
