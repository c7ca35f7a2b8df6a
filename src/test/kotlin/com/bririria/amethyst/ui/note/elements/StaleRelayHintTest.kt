/*
 * Checks the stale-relay hint for notes against relay monitor reports put into LocalCache.
 * Discovery events give a relay a report time, notes gain relays through addRelay, and the hint
 * count is read from the text nodes as both change. A last test calls
 * isStaleByLatestMonitorReports directly with small numbers to pin down its cutoff.
 */
package com.bririria.amethyst.ui.note.elements

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import com.bririria.amethyst.commons.model.Note
import com.bririria.amethyst.model.LocalCache
import com.bririria.quartz.nip01Core.core.Event
import com.bririria.quartz.nip01Core.relay.normalizer.NormalizedRelayUrl
import com.bririria.quartz.nip23LongContent.LongTextNoteEvent
import com.bririria.quartz.nip66RelayMonitor.discovery.RelayDiscoveryEvent
import com.bririria.quartz.utils.TimeUtils
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class StaleRelayHintTest {
    @get:Rule
    val compose = createComposeRule()

    private val label = "No monitor has seen these relays for two weeks: they may be offline"
    /**
     * One day in seconds, matching the seconds from TimeUtils.now().
     */
    private val day = 24 * 60 * 60L
    private val now = TimeUtils.now()

    private fun seenOn(
        note: Note,
        vararg relays: String,
    ) = note.apply { relays.forEach { addRelay(NormalizedRelayUrl(it)) } }

    /**
     * Puts a monitor report for relay into LocalCache, with the relay in its d tag, dated
     * createdAt. The id is built from relay and time, so each report is a distinct event. The two
     * tests use different relay hosts because the cache is reached as one shared object.
     */
    private fun report(
        relay: String,
        createdAt: Long,
    ) = LocalCache.consume(RelayDiscoveryEvent("$relay@$createdAt", "m".repeat(64), createdAt, arrayOf(arrayOf("d", relay)), "", ""))

    private fun hints(count: Int) = compose.onAllNodesWithText(label).assertCountEquals(count)

    @Test
    fun addressableNoteShowsTheHintUntilOneOfItsRelaysGetsARecentReport() {
        // A 15-day-old report is past the two-week window, and relay b has no report at all.
        report("wss://a.example/", now - 15 * day)
        val article = seenOn(Note("1", LongTextNoteEvent("1", "p", now, emptyArray(), "", "")), "wss://a.example/", "wss://b.example/")
        val plain = seenOn(Note("2", Event("2", "p", now, 1, emptyArray(), "", "")), "wss://a.example/")
        compose.setContent {
            Column {
                StaleRelayHint(article)
                StaleRelayHint(plain)
            }
        }

        // Only the long-form article shows the hint; the plain kind 1 note seen only on the stale
        // relay shows none.
        hints(1)
        // A recent report for a relay neither note is seen on leaves the hint in place.
        report("wss://c.example/", now - day)
        hints(1)
        // A recent report for b, which the article is seen on, removes the hint.
        report("wss://b.example/", now - day)
        hints(0)
    }

    @Test
    fun hintFollowsTheRelaysTheNoteIsSeenOn() {
        report("wss://d.example/", now - 20 * day)
        report("wss://e.example/", now - day)
        val article = seenOn(Note("3", LongTextNoteEvent("3", "p", now, emptyArray(), "", "")), "wss://d.example/")
        compose.setContent { StaleRelayHint(article) }

        hints(1)
        // Adding a relay that has a one-day-old report removes the hint from the note that is
        // already shown.
        seenOn(article, "wss://e.example/")
        hints(0)
    }

    @Test
    fun staleOnlyWhenNoRelayHasAReportSinceTheCutoff() {
        // With no relays there is nothing to call stale.
        assertFalse(isStaleByLatestMonitorReports(emptyList(), 100))
        // With now 100 and a window of 10 the cutoff is 90: a report at 89 is stale, and a null
        // report counts as no report.
        assertTrue(isStaleByLatestMonitorReports(listOf(null, 89), 100, 10))
        // A report exactly at the cutoff of 90 counts as recent, so the bound is inclusive.
        assertFalse(isStaleByLatestMonitorReports(listOf(null, 90), 100, 10))
        // With the default window, a 15-day-old report is stale, so that window is shorter than 15
        // days.
        assertTrue(isStaleByLatestMonitorReports(listOf(now - 15 * day), now))
    }
}
