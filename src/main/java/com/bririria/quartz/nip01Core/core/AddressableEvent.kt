package com.bririria.quartz.nip01Core.core

/**
 * An addressable event (NIP-01, kinds 30000 to 39999): its kind, author and [dTag] address it, and
 * a newer event with the same address replaces it.
 */
open class AddressableEvent(
    id: String,
    pubkey: String,
    createdAt: Long,
    kind: Int,
    tags: Array<Array<String>>,
    content: String,
    sig: String,
) : Event(id, pubkey, createdAt, kind, tags, content, sig) {
    /** The value of the first d tag; an event without one has the empty identifier. */
    fun dTag(): String = tags.firstOrNull { it.size > 1 && it[0] == "d" }?.get(1) ?: ""
}
