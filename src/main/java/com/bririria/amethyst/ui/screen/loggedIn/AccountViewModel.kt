package com.bririria.amethyst.ui.screen.loggedIn

import com.bririria.quartz.marmot.MlsGroupEngine

/** The logged-in account ([pubkey], hex) and its actions. */
class AccountViewModel(
    val pubkey: String,
    private val marmotGroups: MlsGroupEngine,
) {
    /**
     * Adds [pubkey] to the Marmot group: a status text starting with "Success", or "Error: " and the
     * reason the group refused the key. An unknown group throws.
     */
    suspend fun addMarmotGroupMember(
        nostrGroupId: String,
        pubkey: String,
    ): String =
        try {
            marmotGroups.addMember(nostrGroupId, pubkey)
            "Success: member added"
        } catch (e: IllegalArgumentException) {
            "Error: ${e.message}"
        }

    /** Leaves the Marmot group; throws if the group is unknown or the account is not in it. */
    suspend fun leaveMarmotGroup(nostrGroupId: String) = marmotGroups.leave(nostrGroupId, pubkey)
}

/** An account in no group, for previews. */
fun mockAccountViewModel() = AccountViewModel("0".repeat(64), MlsGroupEngine())
