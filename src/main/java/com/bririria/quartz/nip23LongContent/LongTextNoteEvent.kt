package com.bririria.quartz.nip23LongContent

import com.bririria.quartz.nip01Core.core.AddressableEvent

/** A long-form article (NIP-23). */
class LongTextNoteEvent(
    id: String,
    pubkey: String,
    createdAt: Long,
    tags: Array<Array<String>>,
    content: String,
    sig: String,
) : AddressableEvent(id, pubkey, createdAt, KIND, tags, content, sig) {
    /** The value of the title tag, or null when the article has none. */
    fun title(): String? = tags.firstOrNull { it.size > 1 && it[0] == "title" }?.get(1)

    companion object {
        const val KIND = 30023
    }
}
