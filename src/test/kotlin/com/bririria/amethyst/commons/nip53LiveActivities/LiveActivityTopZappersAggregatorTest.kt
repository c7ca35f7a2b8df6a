/*
 * Checks that the aggregator totals sats per zapper and lets a repeated receipt replace the
 * earlier copy. It also checks that anonymous zaps merge into one ANON_KEY bucket and that the
 * largest totals come first, capped by a limit.
 */
package com.bririria.amethyst.commons.nip53LiveActivities

import org.junit.Assert.assertEquals
import org.junit.Test

class LiveActivityTopZappersAggregatorTest {
    private fun zap(id: String, who: String, sats: Long, anon: Boolean = false) = ZapContribution(id, who, anon, sats)

    @Test
    fun sumsPerZapperDedupesReceiptsAndKeepsOneAnonymousBucket() {
        val top =
            LiveActivityTopZappersAggregator.aggregate(
                listOf(
                    zap("r1", "alice", 100),
                    zap("r2", "alice", 50),
                    zap("r3", "bob", 500),
                    zap("r3", "bob", 120), // the same receipt again: the last one wins
                    zap("r4", "x", 30, anon = true),
                    zap("r5", "y", 40, anon = true),
                ),
            )
        // bob's total is 120, not 620, because the second r3 replaces the first. The anonymous 30
        // and 40 add up to 70 under one key.
        assertEquals(
            listOf(
                TopZapperEntry("alice", 150, false),
                TopZapperEntry("bob", 120, false),
                TopZapperEntry(LiveActivityTopZappersAggregator.ANON_KEY, 70, true),
            ),
            top,
        )
    }

    @Test
    fun limitKeepsTheLargestAndNonPositiveLimitOrEmptyInputGiveNothing() {
        val zaps = (1..12).map { zap("r$it", "p$it", it * 10L) }
        val top = LiveActivityTopZappersAggregator.aggregate(zaps)
        assertEquals(LiveActivityTopZappersAggregator.DEFAULT_LIMIT, top.size)
        // Twelve zappers with 10 to 120 sats. The default limit keeps ten of them, from 120 down
        // to 30.
        assertEquals((12 downTo 3).map { it * 10L }, top.map { it.totalSats })
        assertEquals(listOf("p12", "p11"), LiveActivityTopZappersAggregator.aggregate(zaps, limit = 2).map { it.bucketKey })
        // A limit of zero, like empty input, yields an empty list rather than an error.
        assertEquals(emptyList<TopZapperEntry>(), LiveActivityTopZappersAggregator.aggregate(zaps, limit = 0))
        assertEquals(emptyList<TopZapperEntry>(), LiveActivityTopZappersAggregator.aggregate(emptyList()))
    }
}
