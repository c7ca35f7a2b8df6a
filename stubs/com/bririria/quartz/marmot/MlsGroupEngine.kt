// Stand-in for the MLS group engine behind Marmot groups: memberships kept in memory, no MLS state, keys or commits.
package com.bririria.quartz.marmot

/** Marmot groups by Nostr group id, each with its members' public keys (hex). */
class MlsGroupEngine(
    groups: Map<String, Set<String>> = emptyMap(),
) {
    private val members = groups.mapValues { it.value.toMutableSet() }

    /** Refuses an unknown group (IllegalStateException), a malformed key or a member (IllegalArgumentException). */
    fun addMember(
        nostrGroupId: String,
        pubkey: String,
    ) {
        val group = group(nostrGroupId)
        require(pubkey.matches(HEX_KEY)) { "Malformed public key" }
        require(group.add(pubkey)) { "Already a member" }
    }

    fun leave(
        nostrGroupId: String,
        pubkey: String,
    ) {
        check(group(nostrGroupId).remove(pubkey)) { "Not a member of group $nostrGroupId" }
    }

    private fun group(nostrGroupId: String) = checkNotNull(members[nostrGroupId]) { "Unknown group $nostrGroupId" }

    private companion object {
        val HEX_KEY = Regex("[0-9a-f]{64}")
    }
}
