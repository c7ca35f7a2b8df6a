package com.bririria.amethyst.ui.note.creators.userSuggestions

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.bririria.amethyst.commons.model.User

/** What a user search holds: the typed text and the users it suggests. */
class UserSuggestionState {
    var search by mutableStateOf("")
    var results by mutableStateOf(emptyList<User>())

    fun reset() {
        search = ""
        results = emptyList()
    }
}
