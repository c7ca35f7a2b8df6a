package com.bririria.amethyst.commons.search

import com.bririria.amethyst.commons.model.User
import com.bririria.quartz.nip01Core.core.Event
import com.bririria.quartz.nip23LongContent.LongTextNoteEvent
import com.bririria.quartz.utils.currentTimeSeconds
import java.util.Locale

/**
 * Sorts and scores search results for display.
 *
 * Scoring algorithm for [SearchSortOrder.RELEVANCE]:
 * - Word boundary match: +5 per term
 * - Title phrase match (NIP-23): +15
 * - Title term match (NIP-23): +3 per term
 * - Substring match: +2 per term
 * - Recency bonus: up to +1 based on age (prefers recent content)
 * - Full phrase match: +10 bonus
 */
object SearchResultSorter {
    /**
     * Score a single event for relevance against [searchText].
     */
    fun scoreEvent(
        event: Event,
        searchText: String,
    ): Double {
        // Kotlin's lowercase() is locale-independent, so matching does not vary with the device
        // language.
        val query = searchText.trim().lowercase()
        // A blank query scores as createdAt in seconds, so sorting by this score gives newest
        // first. These values are not on the same scale as relevance scores.
        if (query.isEmpty()) return event.createdAt.toDouble()

        var score = 0.0
        val content = event.content.lowercase()
        val terms = query.split(Regex("\\s+"))

        // Full phrase match bonus
        if (content.contains(query)) {
            score += 10.0
        }

        // Per-term scoring
        for (term in terms) {
            if (term.isEmpty()) continue

            // Word boundary match (most relevant for individual terms)
            val wordBoundary = Regex("\\b${Regex.escape(term)}\\b")
            if (wordBoundary.containsMatchIn(content)) {
                score += 5.0
            } else if (content.contains(term)) {
                score += 2.0
            }
        }

        // Title match bonus (NIP-23 long-form)
        if (event is LongTextNoteEvent) {
            val title = event.title()?.lowercase()
            if (title != null) {
                // Title checks are plain substring matches. For the query "rust async" and the
                // title "Rust async tips", the score is 15 + 3 + 3 = 21.
                if (title.contains(query)) {
                    score += 15.0
                }
                for (term in terms) {
                    if (term.isNotEmpty() && title.contains(term)) {
                        score += 3.0
                    }
                }
            }
        }

        // Recency bonus: small boost for more recent content
        val now = currentTimeSeconds()
        // The floor of 1 also covers future-dated events, which would otherwise have a negative
        // age.
        val age = (now - event.createdAt).coerceAtLeast(1)
        val maxAge = 86400L * 365 // 1 year as max consideration
        // A half-year-old event gets about +0.5, and anything a year or older gets 0. The bonus
        // stays below 1, so it never outweighs a single +2 match.
        val recencyFactor = 1.0 - (age.toDouble() / maxAge).coerceIn(0.0, 1.0)
        score += recencyFactor

        return score
    }

    /**
     * Sort events according to the given [order].
     */
    fun sortEvents(
        events: List<Event>,
        order: SearchSortOrder,
        searchText: String,
    ): List<Event> =
        when (order) {
            // Sorting by id breaks ties between equal timestamps, so the order is reproducible.
            SearchSortOrder.NEWEST ->
                // Deterministic: newest first, then by ID for tie-breaking
                events.sortedWith(
                    compareByDescending<Event> { it.createdAt }.thenBy { it.id },
                )

            SearchSortOrder.OLDEST ->
                events.sortedWith(
                    compareBy<Event> { it.createdAt }.thenBy { it.id },
                )

            SearchSortOrder.RELEVANCE -> {
                if (searchText.isBlank()) {
                    // Fall back to newest when no search term
                    events.sortedWith(
                        compareByDescending<Event> { it.createdAt }.thenBy { it.id },
                    )
                } else {
                    // This is a stable sort, so events with equal scores keep their input order.
                    events.sortedByDescending { scoreEvent(it, searchText) }
                }
            }

            SearchSortOrder.POPULAR ->
                // Currently sorted the same as newest
                events.sortedWith(
                    compareByDescending<Event> { it.createdAt }.thenBy { it.id },
                )

            else -> events
        }

    /**
     * Sort people according to the given [order].
     */
    fun sortPeople(
        people: List<User>,
        order: SearchSortOrder,
    ): List<User> =
        when (order) {
            SearchSortOrder.NAME_AZ ->
                people.sortedBy {
                    // Locale.ROOT keeps name order independent of the device locale.
                    it
                        .toBestDisplayName()
                        .lowercase(Locale.ROOT)
                }

            SearchSortOrder.NAME_ZA ->
                people.sortedByDescending {
                    it
                        .toBestDisplayName()
                        .lowercase(Locale.ROOT)
                }

            else -> people
        }
}
