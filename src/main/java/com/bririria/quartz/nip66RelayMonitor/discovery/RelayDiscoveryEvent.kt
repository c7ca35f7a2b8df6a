package com.bririria.quartz.nip66RelayMonitor.discovery

import com.bririria.quartz.nip01Core.core.AddressableEvent

/** A relay monitor's report on a relay (NIP-66 relay discovery); its d tag holds the relay's URL. */
class RelayDiscoveryEvent(
    id: String,
    pubkey: String,
    createdAt: Long,
    tags: Array<Array<String>>,
    content: String,
    sig: String,
) : AddressableEvent(id, pubkey, createdAt, KIND, tags, content, sig) {
    companion object {
        const val KIND = 30166
    }
}
