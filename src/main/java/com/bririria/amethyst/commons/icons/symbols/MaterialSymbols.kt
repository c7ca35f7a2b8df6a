package com.bririria.amethyst.commons.icons.symbols

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathData
import androidx.compose.ui.unit.dp

/** A symbol the shared UI draws as an icon. */
class MaterialSymbol(
    val imageVector: ImageVector,
)

/**
 * The symbols the code names. Each is a placeholder: one solid shape on a 24×24 grid, drawn in the
 * icon's tint.
 */
object MaterialSymbols {
    val Cast = symbol("Cast", 3f, 6f, 21f, 6f, 21f, 18f, 3f, 18f)
    val Done = symbol("Done", 3f, 12f, 6f, 9f, 10f, 13f, 18f, 5f, 21f, 8f, 10f, 19f)
    val MoreVert = symbol("MoreVert", 10f, 3f, 14f, 3f, 14f, 21f, 10f, 21f)
    val PersonAdd = symbol("PersonAdd", 9f, 3f, 15f, 3f, 15f, 9f, 21f, 9f, 21f, 15f, 15f, 15f, 15f, 21f, 9f, 21f, 9f, 15f, 3f, 15f, 3f, 9f, 9f, 9f)
    val Settings = symbol("Settings", 9f, 3f, 15f, 3f, 21f, 9f, 21f, 15f, 15f, 21f, 9f, 21f, 3f, 15f, 3f, 9f)
    val Warning = symbol("Warning", 12f, 3f, 22f, 21f, 2f, 21f)

    /** Symbols that flip in right-to-left layouts; they are taken where an [ImageVector] is. */
    object AutoMirrored {
        val ArrowBack = solidShape("ArrowBack", Color.Black, 16f, 4f, 6f, 12f, 16f, 20f, autoMirror = true)
        val ArrowForward = solidShape("ArrowForward", Color.Black, 8f, 4f, 18f, 12f, 8f, 20f, autoMirror = true)
        val ExitToApp = solidShape("ExitToApp", Color.Black, 4f, 5f, 14f, 5f, 21f, 12f, 14f, 19f, 4f, 19f, autoMirror = true)
    }
}

private fun symbol(
    name: String,
    vararg xy: Float,
) = MaterialSymbol(solidShape(name, Color.Black, *xy))

/** A 24×24 image holding one polygon through the points [xy] (x, y pairs), filled with [fill]. */
internal fun solidShape(
    name: String,
    fill: Color,
    vararg xy: Float,
    autoMirror: Boolean = false,
): ImageVector =
    ImageVector
        .Builder(name, 24.dp, 24.dp, 24f, 24f, autoMirror = autoMirror)
        .addPath(
            PathData {
                moveTo(xy[0], xy[1])
                for (i in 2 until xy.size step 2) lineTo(xy[i], xy[i + 1])
                close()
            },
            fill = SolidColor(fill),
        ).build()
