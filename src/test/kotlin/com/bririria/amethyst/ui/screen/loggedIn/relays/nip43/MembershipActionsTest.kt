/*
 * Walks the membership buttons through the flag combinations that matter, recomposing from one
 * state list, and checks that exactly the expected one of the four labels is on screen, or none of
 * them.
 */
package com.bririria.amethyst.ui.screen.loggedIn.relays.nip43

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class MembershipActionsTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun offersTheRequestThatFitsTheFlags() {
        // admin, owner, member, pending
        val flags = mutableStateOf(listOf(false, false, false, false))
        val calls = mutableListOf<String>()
        compose.setContent {
            // Destructures in the order admin, owner, member, pending; putting a new list in flags
            // triggers recomposition.
            val (admin, owner, member, pending) = flags.value
            MembershipActions(admin, owner, member, pending, { calls += "join" }, { calls += "leave" })
        }
        // Sets the flags and asserts that text is the only label shown; a null text means none of
        // the four labels may appear.
        fun shows(
            vararg flagValues: Boolean,
            text: String?,
        ) {
            flags.value = flagValues.toList()
            listOf("Request to join", "Request to leave", "Join request sent", "Leave request sent").forEach {
                if (it == text) compose.onNodeWithText(it).assertExists() else compose.onNodeWithText(it).assertDoesNotExist()
            }
        }

        shows(false, false, false, false, text = "Request to join")
        compose.onNodeWithText("Request to join").performClick()
        shows(false, false, true, false, text = "Request to leave")
        compose.onNodeWithText("Request to leave").performClick()
        shows(false, false, true, true, text = "Leave request sent")
        shows(true, false, false, true, text = "Join request sent")
        shows(true, false, false, false, text = null)
        shows(false, true, true, false, text = null)
        // Only the two clicks reach the callbacks, each once and in order; the "sent" states are
        // reached by setting flags, not by clicking.
        assertEquals(listOf("join", "leave"), calls)
    }
}
