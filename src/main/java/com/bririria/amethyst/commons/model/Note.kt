package com.bririria.amethyst.commons.model

import com.bririria.quartz.nip01Core.core.Event
import com.bririria.quartz.nip01Core.relay.normalizer.NormalizedRelayUrl
import kotlinx.coroutines.flow.MutableStateFlow

/** A note: its [event], once known, and the relays it was seen on. */
class Note(
    val idHex: String,
    var event: Event? = null,
) {
    var relays: List<NormalizedRelayUrl> = emptyList()
        private set

    private val flowSet = NoteFlowSet(this)

    fun flow() = flowSet

    /** Records that the note was seen on [relay]; a new relay sends a new state on the relays flow. */
    fun addRelay(relay: NormalizedRelayUrl) {
        if (relay in relays) return
        relays = relays + relay
        flowSet.relays.stateFlow.value = NoteState(this)
    }
}

/** The note at the moment a flow sent it. */
class NoteState(
    val note: Note,
)

/** The flows that follow changes to a note. */
class NoteFlowSet(
    note: Note,
) {
    val relays = NoteStateFlow(note)
}

class NoteStateFlow(
    note: Note,
) {
    val stateFlow = MutableStateFlow(NoteState(note))
}
