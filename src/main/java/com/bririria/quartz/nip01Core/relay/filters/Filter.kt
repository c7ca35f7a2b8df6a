package com.bririria.quartz.nip01Core.relay.filters

import com.bririria.quartz.nip01Core.core.Event

/**
 * A NIP-01 filter: events of one of [kinds] that carry, for each tag name in [tags], a tag of that
 * name with one of its values; a null field matches any event. [limit] caps how many of the newest
 * matches are wanted.
 */
class Filter(
    val kinds: List<Int>? = null,
    val tags: Map<String, List<String>>? = null,
    val limit: Int? = null,
) {
    fun match(event: Event): Boolean =
        (kinds == null || event.kind in kinds) &&
            (tags == null || tags.all { (name, values) -> event.tags.any { it.size > 1 && it[0] == name && it[1] in values } })
}
