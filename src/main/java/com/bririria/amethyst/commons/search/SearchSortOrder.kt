package com.bririria.amethyst.commons.search

/**
 * Sort options for search results.
 */
enum class SearchSortOrder(
    val label: String,
) {
    /** Newest first (deterministic, by createdAt descending). */
    NEWEST("Newest"),

    /** Oldest first (deterministic, by createdAt ascending). */
    OLDEST("Oldest"),

    /** Most relevant (term matches + title bonus + recency). */
    RELEVANCE("Relevance"),

    /** Most popular. */
    POPULAR("Popular"),

    /** A-Z alphabetical (for people). */
    NAME_AZ("A → Z"),

    /** Z-A reverse alphabetical (for people). */
    NAME_ZA("Z → A"),
    /**
     * This semicolon is required because the companion object follows the entries.
     */
    ;

    companion object {
        /** Sort options available for event/note search. */
        val EVENT_OPTIONS = listOf(RELEVANCE, NEWEST, POPULAR)

        /** Sort options available for people search. */
        val PEOPLE_OPTIONS = listOf(NAME_AZ, NAME_ZA)

        /** Default sort for events. */
        val EVENT_DEFAULT = NEWEST

        /** Default sort for people. */
        val PEOPLE_DEFAULT = NAME_AZ
    }
}
