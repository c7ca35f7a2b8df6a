/*
 * Shows a small warning row under an addressable note when none of the relays the note was seen on
 * has a recent relay-monitor discovery report. StaleRelayHint reads the note's relays from its
 * relay state flow and builds one cache flow per relay with latestRelayDiscoveryCreatedAt. It
 * combines those flows into a list of latest report timestamps and passes the list to
 * isStaleByLatestMonitorReports.
 */
package com.bririria.amethyst.ui.note.elements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bririria.amethyst.R
import com.bririria.amethyst.commons.icons.symbols.Icon
import com.bririria.amethyst.commons.icons.symbols.MaterialSymbols
import com.bririria.amethyst.commons.model.Note
import com.bririria.amethyst.model.LocalCache
import com.bririria.amethyst.ui.stringRes
import com.bririria.amethyst.ui.theme.warningColor
import com.bririria.quartz.nip01Core.core.AddressableEvent
import com.bririria.quartz.nip01Core.relay.filters.Filter
import com.bririria.quartz.nip01Core.relay.normalizer.NormalizedRelayUrl
import com.bririria.quartz.nip66RelayMonitor.discovery.RelayDiscoveryEvent
import com.bririria.quartz.utils.TimeUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * True when the list is not empty and no relay has a monitor report at or after the cutoff.
 * Relays without any monitor report count as stale.
 */
internal fun isStaleByLatestMonitorReports(
    latestPerRelay: List<Long?>,
    now: Long,
    thresholdSecs: Long = 14L * 24 * 60 * 60,
): Boolean {
    // With no relays to judge, the function reports not stale, so no hint appears.
    if (latestPerRelay.isEmpty()) return false
    val cutoff = now - thresholdSecs
    // For example, now = 2,000,000 and the default 1,209,600-second threshold give a cutoff of
    // 790,400. Then [null, 700,000] has no fresh entry and is stale, while [800,000] is not.
    return latestPerRelay.none { createdAt -> createdAt != null && createdAt >= cutoff }
}

@Composable
fun StaleRelayHint(
    baseNote: Note,
    modifier: Modifier = Modifier,
) {
    val event = baseNote.event ?: return
    // Only addressable events can show the hint; any other note renders nothing.
    if (event !is AddressableEvent) return

    val noteRelays by baseNote.flow().relays.stateFlow.collectAsStateWithLifecycle()
    val relays = noteRelays.note.relays
    if (relays.isEmpty()) return

    // The combined flow is keyed on the relay list, so it is rebuilt only when the relays change.
    // Combine emits only after every per-relay flow has emitted once.
    val combinedFlow = remember(relays) {
        if (relays.isEmpty()) {
            flowOf(emptyList<Long?>())
        } else {
            val flows = relays.map { latestRelayDiscoveryCreatedAt(it) }
            combine(flows) { it.toList() }
        }
    }
    // The empty initial value makes the next line render nothing until the combined flow produces
    // its first list.
    val latestPerRelay by combinedFlow.collectAsState(emptyList())
    if (latestPerRelay.isEmpty()) return

    // The current time is read only on recomposition, so staleness updates when the flows or
    // relays change, not as time passes.
    val stale = isStaleByLatestMonitorReports(latestPerRelay, TimeUtils.now())
    if (!stale) return

    Row(
        modifier = modifier.padding(top = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            symbol = MaterialSymbols.Warning,
            contentDescription = stringRes(R.string.stale_relay_hint_icon_description),
            modifier = Modifier.size(14.dp),
            tint = MaterialTheme.colorScheme.warningColor,
        )
        Text(
            text = stringRes(R.string.stale_relay_hint_label),
            modifier = Modifier.padding(start = 4.dp),
            color = MaterialTheme.colorScheme.warningColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

private fun latestRelayDiscoveryCreatedAt(relay: NormalizedRelayUrl): Flow<Long?> {
    val filter =
        Filter(
            kinds = listOf(RelayDiscoveryEvent.KIND),
            tags = mapOf("d" to listOf(relay.url)),
            limit = 1,
        )
    // Yields the newest createdAt among matching discovery events, or null when the cache holds
    // none for this relay.
    return LocalCache.observeEvents<RelayDiscoveryEvent>(filter).map { events ->
        events.maxOfOrNull { it.createdAt }
    }
}
