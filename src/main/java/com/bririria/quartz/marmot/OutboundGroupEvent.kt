package com.bririria.quartz.marmot

import com.bririria.quartz.nip01Core.core.Event

/** A group event for the group [groupId], ready to be published: [event] is its encrypted outer event. */
data class OutboundGroupEvent(
    val groupId: String,
    val event: Event,
)
