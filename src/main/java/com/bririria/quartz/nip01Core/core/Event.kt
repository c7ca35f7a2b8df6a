package com.bririria.quartz.nip01Core.core

/**
 * A Nostr event (NIP-01). Each event kind that reads its own tags is a subclass.
 *
 * [tags] holds one array per tag: its name first, then its values.
 */
open class Event(
    val id: String,
    val pubkey: String,
    val createdAt: Long,
    val kind: Int,
    val tags: Array<Array<String>>,
    val content: String,
    val sig: String,
)
