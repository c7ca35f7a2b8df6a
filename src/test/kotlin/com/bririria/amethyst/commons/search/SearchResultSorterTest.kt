/*
 * Pins down SearchResultSorter's scoring and ordering. A non-blank query earns phrase, per-term
 * and title bonuses plus a recency bonus below one, while a blank query scores by creation time.
 * sortEvents orders by score or date and breaks ties by id, and sortPeople orders users by display
 * name.
 */
package com.bririria.amethyst.commons.search

import com.bririria.amethyst.commons.model.User
import com.bririria.amethyst.commons.model.nip01Core.UserInfo
import com.bririria.amethyst.commons.model.nip01Core.UserMetadata
import com.bririria.quartz.nip01Core.core.Event
import com.bririria.quartz.nip23LongContent.LongTextNoteEvent
import com.bririria.quartz.utils.currentTimeSeconds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SearchResultSorterTest {
    /**
     * One year in seconds. The recency tests expect a bonus near 0.5 at half this age and 0 at
     * twice it.
     */
    private val year = 86400L * 365

    private fun note(
        id: String,
        createdAt: Long,
        content: String = "",
    ) = Event(id, "ab", createdAt, 1, arrayOf(), content, "")

    private fun ids(events: List<Event>) = events.map { it.id }

    /**
     * Queries are matched after trimming and without regard to case. Time 0 is over two years old,
     * so recency adds nothing to these scores.
     */
    @Test
    fun relevanceScoresPhraseWordBoundaryAndSubstringTerms() {
        // Phrase +10, then +5 for each term that stands as a word.
        assertEquals(20.0, SearchResultSorter.scoreEvent(note("a", 0, "Learning Rust async today"), " Rust async "), 1e-9)
        // Terms found only inside longer words: +2 each, no phrase.
        assertEquals(4.0, SearchResultSorter.scoreEvent(note("b", 0, "rusty asyncio"), "rust async"), 1e-9)
        // One word-boundary term, one missing term.
        assertEquals(5.0, SearchResultSorter.scoreEvent(note("c", 0, "rust only"), "rust async"), 1e-9)
    }

    @Test
    fun longFormTitleAddsPhraseAndTermBonuses() {
        val titled = LongTextNoteEvent("a", "ab", 0, arrayOf(arrayOf("d", "x"), arrayOf("title", "Rust async tips")), "", "")
        // The content is empty, so all 21 points come from a title that holds the phrase. A title
        // with both words but not the phrase earns only 6.
        assertEquals(21.0, SearchResultSorter.scoreEvent(titled, "rust async"), 1e-9)
        val partly = LongTextNoteEvent("b", "ab", 0, arrayOf(arrayOf("title", "Async in rust")), "", "")
        assertEquals(6.0, SearchResultSorter.scoreEvent(partly, "rust async"), 1e-9)
        val untitled = LongTextNoteEvent("c", "ab", 0, arrayOf(arrayOf("d", "rust async")), "", "")
        // A long-form event with no title tag scores 0, even when its d tag holds the query.
        assertEquals(0.0, SearchResultSorter.scoreEvent(untitled, "rust async"), 1e-9)
    }

    @Test
    fun recencyBonusFallsWithAgeAndStaysBelowOne() {
        val now = currentTimeSeconds()
        // A note half a year old gives a bonus near 0.5. The query zzz matches nothing, so the
        // score is recency alone.
        assertEquals(0.5, SearchResultSorter.scoreEvent(note("a", now - year / 2), "zzz"), 0.01)
        assertEquals(0.0, SearchResultSorter.scoreEvent(note("b", now - 2 * year), "zzz"), 1e-9)
        // A future-dated event counts as one second old.
        val future = SearchResultSorter.scoreEvent(note("c", now + 1000), "zzz")
        // now + 1000 is treated as one second old, which gives 1 - 1/year, just under the maximum.
        assertEquals(1.0 - 1.0 / year, future, 1e-6)
        assertTrue(future < 1.0)
    }

    @Test
    fun blankQueryScoresByCreationTimeAndRelevanceSortsNewestFirst() {
        // A blank query returns createdAt itself and ignores the content.
        assertEquals(1234.0, SearchResultSorter.scoreEvent(note("a", 1234, "rust"), "   "), 0.0)
        val events = listOf(note("b", 10), note("c", 30), note("a", 10))
        // a and b both score 10, so their ids break the tie and a comes first.
        assertEquals(listOf("c", "a", "b"), ids(SearchResultSorter.sortEvents(events, SearchSortOrder.RELEVANCE, " ")))
    }

    @Test
    fun eachEventSortOrderBreaksTiesById() {
        val events = listOf(note("b", 10), note("c", 30), note("a", 10), note("d", 20))
        // NEWEST and POPULAR give the same order here. OLDEST sorts ascending, and ties still go
        // by ascending id.
        assertEquals(listOf("c", "d", "a", "b"), ids(SearchResultSorter.sortEvents(events, SearchSortOrder.NEWEST, "")))
        assertEquals(listOf("a", "b", "d", "c"), ids(SearchResultSorter.sortEvents(events, SearchSortOrder.OLDEST, "")))
        assertEquals(listOf("c", "d", "a", "b"), ids(SearchResultSorter.sortEvents(events, SearchSortOrder.POPULAR, "")))
        // People orders leave events as they came.
        assertEquals(listOf("b", "c", "a", "d"), ids(SearchResultSorter.sortEvents(events, SearchSortOrder.NAME_AZ, "")))
    }

    @Test
    fun relevanceSortsByScoreAndKeepsInputOrderOnTies() {
        val events =
            listOf(
                note("x", 0, "nothing here"),
                note("s", 0, "rusty"),
                note("p", 0, "rust async"),
                note("w", 0, "rust"),
                note("t", 0, "also nothing"),
            )
        // Scores are p 20 for the phrase and both words, w 5, s 2, and x and t 0. x stays ahead of
        // t, as in the input.
        assertEquals(listOf("p", "w", "s", "x", "t"), ids(SearchResultSorter.sortEvents(events, SearchSortOrder.RELEVANCE, "rust async")))
    }

    @Test
    fun peopleSortByBestDisplayNameIgnoringCase() {
        val zed = User("f".repeat(64), UserInfo(UserMetadata(name = "zed", displayName = "Zed")))
        val amy = User("e".repeat(64), UserInfo(UserMetadata(name = "amy")))
        // No metadata: sorted by the display form of the key.
        val bare = User("0123456789" + "a".repeat(54))
        val bob = User("d".repeat(64), UserInfo(UserMetadata(displayName = "Bob")))
        val people = listOf(zed, amy, bare, bob)
        // The key's display form starts with digits, so bare sorts before every lettered name.
        // Case is ignored, giving amy, Bob, Zed.
        assertEquals(listOf(bare, amy, bob, zed), SearchResultSorter.sortPeople(people, SearchSortOrder.NAME_AZ))
        assertEquals(listOf(zed, bob, amy, bare), SearchResultSorter.sortPeople(people, SearchSortOrder.NAME_ZA))
        // Orders that are not name orders return the people unchanged.
        assertEquals(people, SearchResultSorter.sortPeople(people, SearchSortOrder.NEWEST))
    }
}
