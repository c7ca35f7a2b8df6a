/*
 * Renders UserSearchCard for one user and checks which line shows under the name. It expects the
 * NIP-05 address when the metadata has one, and otherwise the key's shortened display form.
 */
package com.bririria.amethyst.commons.ui.components

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bririria.amethyst.commons.model.User
import com.bririria.amethyst.commons.model.nip01Core.UserInfo
import com.bririria.amethyst.commons.model.nip01Core.UserMetadata
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class UserSearchCardTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * 66 characters long, so the display form is easy to spot: the first eight and last eight
     * characters joined by an ellipsis.
     */
    private val key = "a".repeat(56) + "0123456789"

    @Test
    fun showsNameAndNip05AndReportsTheClick() {
        var clicks = 0
        val user = User(key, UserInfo(UserMetadata(name = "alice", nip05 = "alice@example.com")))
        compose.setContent { UserSearchCard(user, onClick = { clicks++ }) }

        compose.onNodeWithText("alice@example.com").assertExists()
        compose.onNodeWithText("aaaaaaaa…23456789").assertDoesNotExist()
        // Clicking the name text must invoke onClick exactly once.
        compose.onNodeWithText("alice").performClick()
        assertEquals(1, clicks)
    }

    @Test
    fun withoutNip05ShowsTheKeysDisplayForm() {
        compose.setContent { UserSearchCard(User(key, UserInfo(UserMetadata(name = "bob"))), onClick = {}) }

        compose.onNodeWithText("bob").assertExists()
        compose.onNodeWithText("aaaaaaaa…23456789").assertExists()
    }
}
