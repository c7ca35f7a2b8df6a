/*
 * UI tests for hidden and reported notes and for the error dialog. Reports are built as minimal
 * Notes whose events come from one reporter key. Navigation and the show, close and talk callbacks
 * are recorded into lists or counters and checked after the clicks.
 */
package com.bririria.amethyst.ui.note

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bririria.amethyst.commons.model.Note
import com.bririria.amethyst.commons.model.User
import com.bririria.amethyst.ui.navigation.navs.EmptyNav
import com.bririria.amethyst.ui.navigation.navs.INav
import com.bririria.amethyst.ui.navigation.routes.Route
import com.bririria.amethyst.ui.screen.loggedIn.mockAccountViewModel
import com.bririria.quartz.nip01Core.core.Event
import kotlinx.collections.immutable.persistentSetOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class NotesTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * Wraps an event of kind 1984 (a NIP-56 report) from reporter, with creation time 1, no tags
     * and empty content and signature.
     */
    private fun report(
        id: String,
        reporter: String,
    ) = Note(id, Event(id, reporter, 1, 1984, emptyArray(), "", ""))

    @Test
    fun reportedNoteNamesEachReporterOnceAndShowsOnRequest() {
        // Both reports come from this one key, and onNodeWithText below requires a single match,
        // so the reporter must be named once.
        val reporter = "a".repeat(64)
        val routes = mutableListOf<Route>()
        var shown = 0
        // Records each route instead of navigating, so a click on the reporter's name can be
        // checked.
        val nav = object : INav { override fun nav(route: Route) { routes += route } }
        compose.setContent {
            HiddenNote(persistentSetOf(report("1", reporter), report("2", reporter)), false, mockAccountViewModel(), null, nav) { shown++ }
        }

        compose.onNodeWithText("This post was flagged as inappropriate by").assertExists()
        compose.onNodeWithText(User(reporter).toBestDisplayName()).performClick()
        compose.onNodeWithText("Show anyway").performClick()
        // Clicking the reporter's display name must navigate to exactly one Profile route for that
        // key.
        assertEquals(listOf<Route>(Route.Profile(reporter)), routes)
        assertEquals(1, shown)
    }

    @Test
    fun noteOfAHiddenAuthorAndNoteHiddenByMeShowOnRequest() {
        val calls = mutableListOf<String>()
        compose.setContent {
            Column {
                // With true as its second argument and the extra arguments true and 8, the
                // reported note drops the flagged-by line and shows the hidden text instead.
                HiddenNote(persistentSetOf(report("3", "b".repeat(64))), true, mockAccountViewModel(), null, EmptyNav(), true, 8) { calls += "author" }
                HiddenNoteByMe { calls += "me" }
            }
        }

        compose.onNodeWithText("This post was flagged as inappropriate by").assertDoesNotExist()
        // The hidden note and HiddenNoteByMe show the same text, so it appears twice.
        compose.onAllNodesWithText("This post was hidden: you hid it or its author").assertCountEquals(2)
        compose.onAllNodesWithText("Show anyway")[0].performClick()
        // The buttons are clicked in column order, so the author callback must come before the one
        // from HiddenNoteByMe.
        compose.onAllNodesWithText("Show anyway")[1].performClick()
        assertEquals(listOf("author", "me"), calls)
    }

    @Test
    fun errorDialogClosesOnOkAndOffersToTalkOnlyToAGivenUser() {
        val user = User("c".repeat(64))
        // Held in state, so setting it to null later recomposes the dialog without the talk
        // button.
        var about by mutableStateOf<User?>(user)
        val calls = mutableListOf<Any>()
        compose.setContent { ErrorMessageDialog("Zap failed", "No route to the wallet", about, { calls += "close" }, { calls += it }) }

        compose.onNodeWithText("Zap failed").assertExists()
        compose.onNodeWithText("No route to the wallet").assertExists()
        compose.onNodeWithText("Talk to the user").performClick()
        compose.onNodeWithText("OK").performClick()
        // The talk button passes the user itself, and OK calls close; the list keeps the order of
        // the clicks.
        assertEquals(listOf(user, "close"), calls)
        about = null
        compose.onNodeWithText("Talk to the user").assertDoesNotExist()
    }
}
