package com.bririria.amethyst.commons.search

/**
 * Filter scope for search results.
 */
enum class SearchScope {
    /** Show all matching results (people + notes). */
    ALL,

    /** Show only people. */
    PEOPLE,

    /** Show only notes/events. */
    NOTES,
}
