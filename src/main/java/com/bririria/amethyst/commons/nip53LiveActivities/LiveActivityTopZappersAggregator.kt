package com.bririria.amethyst.commons.nip53LiveActivities

/**
 * Pure aggregator for the "Top zappers" panel.
 *
 * Sums sats per zapper across the supplied contribution set, keeps the
 * top [limit] entries by total, and emits a single sentinel
 * [ANON_KEY] bucket if any contribution was anonymous.
 */
object LiveActivityTopZappersAggregator {
    /** Default maximum number of entries returned. */
    const val DEFAULT_LIMIT = 10

    /** Stable bucket key for anonymous zaps. */
    const val ANON_KEY = "anon"

    /**
     * Returns at most [limit] [TopZapperEntry]s, sorted by
     * [TopZapperEntry.totalSats] descending.
     *
     * Anonymous zaps are aggregated into a single entry keyed
     * [ANON_KEY].
     */
    fun aggregate(
        contributions: Iterable<ZapContribution>,
        limit: Int = DEFAULT_LIMIT,
    ): List<TopZapperEntry> {
        // take() throws on a negative count, so this guard must come first.
        if (limit <= 0) return emptyList()

        // Dedupe by receiptId; the last contribution per id wins.
        val seen = HashMap<String, ZapContribution>()
        for (c in contributions) {
            seen[c.receiptId] = c
        }
        // Empty only when the input was empty.
        if (seen.isEmpty()) return emptyList()

        val totals = HashMap<String, Long>(seen.size)
        var sawAnon = false
        for (c in seen.values) {
            val key = if (c.isAnonymous) ANON_KEY else c.zapperPubKey
            if (c.isAnonymous) sawAnon = true
            // Receipts of 100 and 50 sats from one pubkey give a single 150-sat entry. Every
            // anonymous receipt adds to ANON_KEY, whatever its pubkey.
            totals[key] = (totals[key] ?: 0L) + c.sats
        }

        // Equal totals keep HashMap iteration order, which is unspecified, so ties have no fixed
        // ranking.
        return totals.entries
            .asSequence()
            .sortedByDescending { it.value }
            .take(limit)
            .map {
                TopZapperEntry(
                    bucketKey = it.key,
                    totalSats = it.value,
                    // sawAnon ensures the bucket lines up with at
                    // least one anonymous receipt being present.
                    isAnonymous = (it.key == ANON_KEY) && sawAnon,
                )
            }.toList()
    }
}
