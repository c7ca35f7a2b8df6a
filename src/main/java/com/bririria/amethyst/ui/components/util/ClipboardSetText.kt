package com.bririria.amethyst.ui.components.util

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.Clipboard
import java.awt.datatransfer.StringSelection

/** Puts [text] on the clipboard as plain text. */
@OptIn(ExperimentalComposeUiApi::class)
suspend fun Clipboard.setText(text: String) = setClipEntry(ClipEntry(StringSelection(text)))
