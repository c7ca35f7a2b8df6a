package com.bririria.amethyst.commons.nip53LiveActivities

/**
 * Row for the top-zappers panel, as produced by
 * [LiveActivityTopZappersAggregator.aggregate].
 */
data class TopZapperEntry(
    /** Hex pubkey OR the sentinel [LiveActivityTopZappersAggregator.ANON_KEY]. */
    val bucketKey: String,
    /** Total sats contributed to this bucket. */
    val totalSats: Long,
    /**
     * True if this is the single bucket keyed
     * [LiveActivityTopZappersAggregator.ANON_KEY] into which anonymous
     * zaps collapse.
     */
    val isAnonymous: Boolean,
)
