/*
 * Checks where NoteComposeLayout places its slots by filling each one with a tagged box of fixed
 * size and reading each box's position in the root. The content is laid out at density 1 inside a
 * 300dp-wide box, so dp values and pixel offsets are the same number. One test covers the padded
 * layout with the author column and the second row; the other covers the bare layout without them.
 */
package com.bririria.amethyst.ui.layouts

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test

class NoteComposeLayoutTest {
    @get:Rule
    val compose = createComposeRule()

    /**
     * A box with a tag and a fixed size, so its placement alone shows where the layout put the
     * slot.
     */
    @Composable
    private fun slot(
        tag: String,
        width: Int,
        height: Int,
    ) = Box(Modifier.testTag(tag).size(width.dp, height.dp))

    private fun layout(
        addPadding: Boolean,
        showAuthorColumn: Boolean,
        showSecondRow: Boolean,
    ) = compose.setContent {
        CompositionLocalProvider(LocalDensity provides Density(1f)) {
            Box(Modifier.width(300.dp)) {
                NoteComposeLayout(
                    addPadding = addPadding,
                    showAuthorColumn = showAuthorColumn,
                    showSecondRow = showSecondRow,
                    authorPicture = { slot("picture", 40, 60) },
                    relayBadges = { slot("badges", 40, 20) },
                    firstRow = { slot("first", 100, 20) },
                    secondRow = { slot("second", 100, 20) },
                    noteContent = {
                        slot("content", 100, 30)
                        slot("more", 100, 10)
                    },
                    reactionsRow = { slot("reactions", 300, 10) },
                )
            }
        }
    }

    /**
     * The tag is also the assertion message, so a failure names the slot that moved.
     */
    private fun at(
        tag: String,
        x: Int,
        y: Int,
    ) = assertEquals(tag, Offset(x.toFloat(), y.toFloat()), compose.onNodeWithTag(tag).fetchSemanticsNode().positionInRoot)

    @Test
    fun paddedNoteWithAuthorColumnPlacesReactionsBelowTheTallerColumn() {
        layout(addPadding = true, showAuthorColumn = true, showSecondRow = true)

        // The padding puts the 40x60 picture at (12,10), so its bottom is at 70; the badges sit 5
        // below it, at 75.
        at("picture", 12, 10)
        at("badges", 12, 75)
        // The text column starts at x 77, which is 25 past the picture's right edge at 52; the
        // second row follows the 20-tall first row, at 30.
        at("first", 77, 10)
        at("second", 77, 30)
        // The content starts 4 below the second row's bottom at 50, and "more" follows the 30-tall
        // content, at 84.
        at("content", 77, 54)
        at("more", 77, 84)
        // The badges end at 95 and "more" ends at 94, so the reactions start below the taller
        // author column, at the left edge.
        at("reactions", 0, 95)
    }

    @Test
    fun unpaddedNoteWithoutAuthorColumnStartsItsContentAtTheEdge() {
        // With nothing shown before it, the first row sits at (0,0); the content starts 4 below
        // it, at 24, and the reactions follow at 24 + 30 + 10 = 64.
        layout(addPadding = false, showAuthorColumn = false, showSecondRow = false)

        compose.onNodeWithTag("picture").assertIsNotDisplayed()
        compose.onNodeWithTag("second").assertIsNotDisplayed()
        at("first", 0, 0)
        at("content", 0, 24)
        at("reactions", 0, 64)
    }
}
