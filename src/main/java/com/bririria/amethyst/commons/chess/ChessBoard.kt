/*
 * Draws a chess position as an 8×8 grid of Compose squares, with rank 8 at the top and file a on
 * the left. ChessBoard walks the ranks from top to bottom and the files from left to right. For
 * each square it finds the piece, the square colour and any edge labels, then hands them to
 * ChessSquare. ChessSquare paints the background, draws the piece image picked by toImageVector,
 * and overlays the labels in opposite corners.
 */
package com.bririria.amethyst.commons.chess

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bririria.quartz.nip64Chess.ChessPiece
import com.bririria.quartz.nip64Chess.ChessPosition
import com.bririria.quartz.nip64Chess.Color
import com.bririria.quartz.nip64Chess.PieceType
import androidx.compose.ui.graphics.Color as ComposeColor

@Composable
fun ChessBoard(
    position: ChessPosition,
    modifier: Modifier = Modifier,
    boardSize: Dp = 320.dp,
    showCoordinates: Boolean = true,
) {
    // Each square is one eighth of the board edge, so the default 320.dp gives 40.dp squares and
    // the rows exactly fill the sized Column.
    val squareSize = boardSize / 8

    Column(
        modifier = modifier.size(boardSize),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Rank 8 at top (index 7)
        for (rank in 7 downTo 0) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // File and rank are zero-based indices passed straight to pieceAt, so file 0 with
                // rank 0 is a1.
                for (file in 0..7) {
                    val piece = position.pieceAt(file, rank)
                    // An odd file-plus-rank sum means a light square: a1 (0+0) comes out dark and
                    // h1 (7+0) light, which matches a real board.
                    val isLightSquare = (rank + file) % 2 == 1
                    // File letters appear only on the bottom row; 'a' + file yields 'a' through
                    // 'h'.
                    val coordinate =
                        if (showCoordinates && rank == 0) {
                            ('a' + file).toString()
                        } else {
                            null
                        }
                    // Rank numbers appear only in the leftmost column, shifted by one so index 0
                    // shows "1". Square a1 therefore carries both labels.
                    val rankLabel =
                        if (showCoordinates && file == 0) {
                            (rank + 1).toString()
                        } else {
                            null
                        }

                    ChessSquare(
                        piece = piece,
                        isLight = isLightSquare,
                        size = squareSize,
                        coordinate = coordinate,
                        rankLabel = rankLabel,
                    )
                }
            }
        }
    }
}

@Composable
private fun ChessSquare(
    piece: ChessPiece?,
    isLight: Boolean,
    size: Dp,
    coordinate: String?,
    rankLabel: String? = null,
) {
    // The two fill colours are chosen by isLight, and the label text below reuses them swapped so
    // it contrasts with its square.
    Box(
        modifier =
            Modifier
                .size(size)
                .background(
                    if (isLight) ComposeColor(0xFFF0D9B5) else ComposeColor(0xFFB58863),
                ),
        contentAlignment = Alignment.Center,
    ) {
        if (piece != null) {
            // The image fills the square minus 2.dp padding, and the text description is built
            // from the piece's color and type string forms.
            Image(
                imageVector = piece.toImageVector(),
                contentDescription = "${piece.color} ${piece.type}",
                modifier = Modifier.fillMaxSize().padding(2.dp),
            )
        }

        if (rankLabel != null) {
            // The rank number sits in the top-left corner, so it never overlaps the file letter on
            // a1.
            Text(
                text = rankLabel,
                modifier = Modifier.align(Alignment.TopStart).padding(2.dp),
                color = if (isLight) ComposeColor(0xFFB58863) else ComposeColor(0xFFF0D9B5),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }

        if (coordinate != null) {
            // The file letter sits in the bottom-right corner.
            Text(
                text = coordinate,
                modifier = Modifier.align(Alignment.BottomEnd).padding(2.dp),
                color = if (isLight) ComposeColor(0xFFB58863) else ComposeColor(0xFFF0D9B5),
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

private fun ChessPiece.toImageVector(): ImageVector {
    // Any colour other than WHITE gets the black vector.
    val isWhite = this.color == Color.WHITE
    // This when has no else branch, so adding a PieceType value requires a new case here.
    return when (this.type) {
        PieceType.KING -> if (isWhite) ChessPieceVectors.whiteKing else ChessPieceVectors.blackKing
        PieceType.QUEEN -> if (isWhite) ChessPieceVectors.whiteQueen else ChessPieceVectors.blackQueen
        PieceType.ROOK -> if (isWhite) ChessPieceVectors.whiteRook else ChessPieceVectors.blackRook
        PieceType.BISHOP -> if (isWhite) ChessPieceVectors.whiteBishop else ChessPieceVectors.blackBishop
        PieceType.KNIGHT -> if (isWhite) ChessPieceVectors.whiteKnight else ChessPieceVectors.blackKnight
        PieceType.PAWN -> if (isWhite) ChessPieceVectors.whitePawn else ChessPieceVectors.blackPawn
    }
}
