package com.bririria.amethyst.ui.layouts

/** The fixed sizes of a note's layout, in pixels at the current density. */
data class NoteLayoutPx(
    val authorWidth: Int,
    val authorContentGap: Int,
    val authorBadgeGap: Int,
    val contentSpacer: Int,
    val padStart: Int,
    val padEnd: Int,
    val padTop: Int,
)
