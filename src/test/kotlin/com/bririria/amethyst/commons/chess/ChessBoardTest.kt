/*
 * Renders ChessBoard in a compose test and checks where pieces and coordinate labels land and
 * which colours the squares get. Positions are checked by comparing each node's bounds against a
 * 40.dp grid with rank 8 at the top.
 */
package com.bririria.amethyst.commons.chess

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.unit.dp
import com.bririria.quartz.nip64Chess.ChessPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

class ChessBoardTest {
    @get:Rule
    val compose = createComposeRule()

    /** Asserts the node lies within the square at [file] 0..7 (a..h) and [rank] 1..8 of the default 40.dp grid. */
    private fun SemanticsNodeInteraction.assertInSquare(
        file: Int,
        rank: Int,
    ) {
        val b = getUnclippedBoundsInRoot()
        // Rank 1 is the bottom row, so rank 1 gives top 280.dp and rank 8 gives 0.
        val left = (file * 40).dp
        val top = ((8 - rank) * 40).dp
        // The node may be smaller than its square but must not cross any of the square's edges.
        assertTrue("$b not in square $file,$rank", b.left >= left && b.right <= left + 40.dp && b.top >= top && b.bottom <= top + 40.dp)
    }

    @Test
    fun piecesOfTheFenStandOnTheirSquares() {
        compose.setContent { ChessBoard(ChessPosition.fromFen("4k3/8/8/3q4/8/8/P7/4K2R w K - 0 1")) }

        // File index 0 is a, so the h1 rook is (7, 1) and the d5 queen is (3, 5), as in the FEN.
        mapOf("WHITE KING" to (4 to 1), "WHITE ROOK" to (7 to 1), "WHITE PAWN" to (0 to 2), "BLACK KING" to (4 to 8), "BLACK QUEEN" to (3 to 5))
            .forEach { (piece, square) -> compose.onNodeWithContentDescription(piece).assertInSquare(square.first, square.second) }
        // Substring matching counts pieces per side: king, rook and pawn for white, king and queen
        // for black.
        compose.onAllNodesWithContentDescription("WHITE", substring = true).assertCountEquals(3)
        compose.onAllNodesWithContentDescription("BLACK", substring = true).assertCountEquals(2)
    }

    @Test
    fun fileLettersStandOnTheBottomRankAndRankNumbersOnTheLeftFile() {
        compose.setContent { ChessBoard(ChessPosition.fromFen("8/8/8/8/8/8/8/8")) }

        "abcdefgh".forEachIndexed { file, letter -> compose.onNodeWithText(letter.toString()).assertInSquare(file, 1) }
        (1..8).forEach { rank -> compose.onNodeWithText(rank.toString()).assertInSquare(0, rank) }
    }

    @Test
    fun a1IsDarkAndH1Light() {
        // Coordinates are turned off so that no label text covers the sampled pixels.
        compose.setContent { ChessBoard(ChessPosition.fromFen("8/8/8/8/8/8/8/8"), Modifier.testTag("board"), showCoordinates = false) }

        val pixels = compose.onNodeWithTag("board").captureToImage().toPixelMap()
        // Sampling at 1/16 and 15/16 of the width and at 15/16 of the height hits the centres of
        // a1 and h1.
        val y = pixels.height * 15 / 16
        assertEquals(Color(0xFFB58863), pixels[pixels.width / 16, y])
        assertEquals(Color(0xFFF0D9B5), pixels[pixels.width * 15 / 16, y])
    }
}
