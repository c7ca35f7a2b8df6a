/*
 * Renders six header lambdas held on Headers, plus the app icon from the single-pane messages
 * screen, in one column. It then checks that each header's string resource text appears and that
 * the icon carries the "App logo" description.
 */
package com.bririria.amethyst.ui.screen.loggedIn

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import com.bririria.amethyst.R
import com.bririria.amethyst.ui.screen.loggedIn.bookmarkgroups.list.ComposableSingletonsListOfBookmarkGroupsFeedView as Headers
import com.bririria.amethyst.ui.screen.loggedIn.chats.rooms.singlepane.ComposableSingletonsMessagesSinglePane
import com.bririria.amethyst.ui.stringRes
import org.junit.Rule
import org.junit.Test

class ScreenPiecesTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun listHeadersAndTheSinglePaneIconRender() {
        compose.setContent {
            Column {
                // Each entry is a composable lambda and is invoked directly inside the column.
                listOf(
                    Headers.bookmarksTitle,
                    Headers.bookmarksExplainer,
                    Headers.pinnedNotes,
                    Headers.pinnedNotesExplainer,
                    Headers.oldBookmarksTitle,
                    Headers.oldBookmarksExplainer,
                ).forEach { it() }
                ComposableSingletonsMessagesSinglePane.amethystClickableIcon()
            }
        }

        // stringRes resolves the same resources the headers show. onNodeWithText needs exactly one
        // match, so no two of these texts may be the same.
        listOf(
            R.string.bookmarks_title,
            R.string.bookmarks_explainer,
            R.string.pinned_notes,
            R.string.pinned_notes_explainer,
            R.string.old_bookmarks_title,
            R.string.old_bookmarks_explainer,
        ).forEach { compose.onNodeWithText(stringRes(it)).assertExists() }
        compose.onNodeWithContentDescription("App logo").assertExists()
    }
}
