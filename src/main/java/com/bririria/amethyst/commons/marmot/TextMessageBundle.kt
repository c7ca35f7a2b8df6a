package com.bririria.amethyst.commons.marmot

import com.bririria.quartz.marmot.OutboundGroupEvent
import com.bririria.quartz.nip01Core.core.Event

/**
 * Result of a successful text-message compose: the outbound group
 * event and the inner [Event] (exposed so the persistence/UI layer
 * can store it without re-decrypting [outbound]).
 */
data class TextMessageBundle(
    val outbound: OutboundGroupEvent,
    val innerEvent: Event,
)
