/*
 * Holds twelve filled polygon images, one per piece type and colour. Each type's outline is an
 * array of x, y pairs that solidShape joins in order and closes on its 24×24 grid.
 */
package com.bririria.amethyst.commons.chess

import androidx.compose.ui.graphics.Color
import com.bririria.amethyst.commons.icons.symbols.solidShape

/**
 * Placeholder piece images: one solid shape each. Each type has its own shape and hue; white pieces
 * are a light tint of it, black pieces a dark shade.
 */
object ChessPieceVectors {
    /**
     * The king outline has eight points: it starts at (10, 3) and closes back to it from (10, 7).
     */
    private val king = floatArrayOf(10f, 3f, 14f, 3f, 14f, 7f, 18f, 7f, 16f, 21f, 8f, 21f, 6f, 7f, 10f, 7f)
    private val queen = floatArrayOf(4f, 5f, 9f, 10f, 12f, 3f, 15f, 10f, 20f, 5f, 17f, 21f, 7f, 21f)
    private val rook = floatArrayOf(5f, 3f, 19f, 3f, 19f, 8f, 16f, 8f, 17f, 21f, 7f, 21f, 8f, 8f, 5f, 8f)
    private val bishop = floatArrayOf(12f, 2f, 17f, 10f, 15f, 15f, 18f, 21f, 6f, 21f, 9f, 15f, 7f, 10f)
    private val knight = floatArrayOf(8f, 4f, 15f, 3f, 19f, 9f, 18f, 21f, 7f, 21f, 11f, 13f, 5f, 12f)
    /**
     * The pawn has the fewest points, five, so its outline is a pentagon.
     */
    private val pawn = floatArrayOf(12f, 5f, 16f, 12f, 18f, 21f, 6f, 21f, 8f, 12f)

    /**
     * Both colours of a type spread the same point array, so a white piece and its black twin
     * differ only in fill and image name.
     */
    val whiteKing = solidShape("whiteKing", Color(0xFFFFF176), *king)
    val whiteQueen = solidShape("whiteQueen", Color(0xFFF8BBD0), *queen)
    val whiteRook = solidShape("whiteRook", Color(0xFFB3E5FC), *rook)
    val whiteBishop = solidShape("whiteBishop", Color(0xFFC8E6C9), *bishop)
    val whiteKnight = solidShape("whiteKnight", Color(0xFFFFCC80), *knight)
    /**
     * The pawns alone are filled with plain opaque white and black instead of a hue.
     */
    val whitePawn = solidShape("whitePawn", Color(0xFFFFFFFF), *pawn)
    val blackKing = solidShape("blackKing", Color(0xFF6D5F00), *king)
    val blackQueen = solidShape("blackQueen", Color(0xFF880E4F), *queen)
    val blackRook = solidShape("blackRook", Color(0xFF01579B), *rook)
    val blackBishop = solidShape("blackBishop", Color(0xFF1B5E20), *bishop)
    val blackKnight = solidShape("blackKnight", Color(0xFFB53D00), *knight)
    val blackPawn = solidShape("blackPawn", Color(0xFF000000), *pawn)
}
