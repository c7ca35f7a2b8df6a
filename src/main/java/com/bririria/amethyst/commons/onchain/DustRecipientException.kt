package com.bririria.amethyst.commons.onchain

/**
 * Thrown when one or more recipients of a multi-party on-chain zap
 * fall below the dust threshold.
 */
class DustRecipientException(
    val belowDust: List<OnchainZapShare>,
    val dustThresholdSats: Long,
) : RuntimeException(
        "Recipients below dust threshold (" +
            "$dustThresholdSats sats): " +
            belowDust.joinToString { "${it.recipientPubKey.take(8)}…=${it.sats}" },
    )
