package com.bririria.amethyst.model

import com.bririria.quartz.nip01Core.core.Event
import com.bririria.quartz.nip01Core.relay.filters.Filter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/** The app's in-memory cache of the events it has received. */
object LocalCache {
    @PublishedApi
    internal val events = MutableStateFlow<List<Event>>(emptyList())

    /** Keeps [event]; one already held (same id) is ignored. */
    fun consume(event: Event) = events.update { held -> if (held.any { it.id == event.id }) held else held + event }

    /**
     * The cached events of type [T] that match [filter], newest first and at most its limit; sent
     * now and again each time the matching events change.
     */
    inline fun <reified T : Event> observeEvents(filter: Filter): Flow<List<T>> =
        events
            .map { all ->
                val matches = all.filterIsInstance<T>().filter(filter::match).sortedByDescending { it.createdAt }
                filter.limit?.let { matches.take(it) } ?: matches
            }.distinctUntilChanged()
}
