package com.bririria.amethyst.ui.note

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bririria.amethyst.R
import com.bririria.amethyst.commons.icons.symbols.Icon
import com.bririria.amethyst.commons.icons.symbols.solidShape
import com.bririria.amethyst.ui.stringRes

// Placeholder art: a small window in the lower corner of the frame.
private val PictureInPictureShape = solidShape("PictureInPicture", Color.Black, 11f, 11f, 21f, 11f, 21f, 19f, 11f, 19f)

/** The icon of the button that puts the video in a picture-in-picture window. */
@Composable
fun EnablePiP(
    modifier: Modifier,
    tint: Color,
) = Icon(PictureInPictureShape, stringRes(R.string.picture_in_picture), modifier, tint)
