package com.bririria.amethyst.ui.theme

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

val BitcoinOrange = Color(0xFFF7931A)

val Size20Modifier = Modifier.size(20.dp)
val Size22Modifier = Modifier.size(22.dp)

val stdHorzSpacer = Modifier.width(5.dp)

val size55dp = 55.dp

val font14SP = 14.sp

/** Amber that stays readable on the scheme's background: darker on a light scheme, lighter on a dark one. */
val ColorScheme.warningColor: Color
    get() = if (background.luminance() > 0.5f) Color(0xFFB26A00) else Color(0xFFFFB74D)

/** Shows [content] in the light scheme and, below it, in the dark scheme. */
@Composable
fun ThemeComparisonColumn(content: @Composable () -> Unit) {
    Column {
        MaterialTheme(colorScheme = lightColorScheme()) { Surface { content() } }
        MaterialTheme(colorScheme = darkColorScheme()) { Surface { content() } }
    }
}
