package com.bririria.quartz.nip01Core.relay.normalizer

/** A relay's address, in the one form under which the relay is known. */
data class NormalizedRelayUrl(
    val url: String,
)
