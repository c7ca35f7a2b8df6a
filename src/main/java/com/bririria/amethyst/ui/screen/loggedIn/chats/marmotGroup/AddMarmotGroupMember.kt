/*
 * Runs the add-member call for a group and turns its text result, or any thrown exception, into UI
 * state. On success it clears the status, error flag, search input and suggestions; on failure it
 * sets a status message and the error flag.
 */
package com.bririria.amethyst.ui.screen.loggedIn.chats.marmotGroup

import androidx.compose.runtime.MutableState
import com.bririria.amethyst.ui.note.creators.userSuggestions.UserSuggestionState
import com.bririria.amethyst.ui.screen.loggedIn.AccountViewModel

/** Adds a member to the group and reports the outcome through the given states. */
internal suspend fun addMarmotGroupMember(
    accountViewModel: AccountViewModel,
    nostrGroupId: String,
    targetPubkey: String,
    userSuggestions: UserSuggestionState,
    targetName: String,
    addStatus: MutableState<String?>,
    isAddError: MutableState<Boolean>,
    addSearchInput: MutableState<String>,
    isAdding: MutableState<Boolean>,
) {
    try {
        val result = accountViewModel.addMarmotGroupMember(nostrGroupId, targetPubkey)
        // The result is a status text starting with "Success" or "Error: ".
        if (result.startsWith("Success")) {
            addStatus.value = null
            isAddError.value = false
            addSearchInput.value = ""
            userSuggestions.reset()
        } else {
            // Any result not starting with "Success" counts as failure; e.g. "Error: not admin"
            // for Bob becomes "Failed to add Bob: not admin".
            addStatus.value = "Failed to add $targetName: ${result.removePrefix("Error: ")}"
            isAddError.value = true
        }
    } catch (e: Exception) {
        addStatus.value = "Failed to add $targetName: ${e.message ?: "unknown error"}"
        isAddError.value = true
    } finally {
        // Runs after success, failure or exception, so the adding flag is always cleared.
        isAdding.value = false
    }
}
