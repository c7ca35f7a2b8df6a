package com.bririria.amethyst.ui.navigation.topbars

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bririria.amethyst.R
import com.bririria.amethyst.ui.painterRes
import com.bririria.amethyst.ui.stringRes

/** The app's icon as a top-bar button, in its own colours; no caller hands it an action, so a tap does nothing. */
@Composable
fun AmethystClickableIcon() {
    IconButton(onClick = {}) {
        Icon(painterRes(R.drawable.amethyst, 0), stringRes(R.string.app_logo), Modifier.size(30.dp), Color.Unspecified)
    }
}
