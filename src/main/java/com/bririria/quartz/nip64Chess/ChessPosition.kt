package com.bririria.quartz.nip64Chess

enum class Color { WHITE, BLACK }

/** In the order of their FEN letters, "kqrbnp". */
enum class PieceType { KING, QUEEN, ROOK, BISHOP, KNIGHT, PAWN }

data class ChessPiece(
    val type: PieceType,
    val color: Color,
)

/** The pieces on the board; files and ranks run 0..7 from a1. */
class ChessPosition private constructor(
    private val squares: Array<ChessPiece?>,
) {
    fun pieceAt(
        file: Int,
        rank: Int,
    ): ChessPiece? = squares[rank * 8 + file]

    companion object {
        /** Reads the piece placement, the first field of a FEN string: rank 8 first, digits count empty squares. */
        fun fromFen(fen: String): ChessPosition {
            val squares = arrayOfNulls<ChessPiece>(64)
            fen.substringBefore(' ').split('/').forEachIndexed { row, placement ->
                var file = 0
                for (c in placement) {
                    if (c.isDigit()) {
                        file += c.digitToInt()
                    } else {
                        val type = "kqrbnp".indexOf(c.lowercaseChar())
                        require(type >= 0) { "Not a FEN piece: $c" }
                        squares[(7 - row) * 8 + file++] = ChessPiece(PieceType.entries[type], if (c.isUpperCase()) Color.WHITE else Color.BLACK)
                    }
                }
            }
            return ChessPosition(squares)
        }
    }
}
