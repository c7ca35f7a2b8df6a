/*
 * Renders the overflow menu button and its more-options icon on their own, outside any player.
 * OverflowMenuBox gives the button a fixed list of three actions, the Cast symbol and empty
 * callbacks on an orange backdrop. OverflowMenuMoreIcon draws the vertical-dots symbol, sized and
 * tinted from shared theme values.
 */
package com.bririria.amethyst.service.playback.composable.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bririria.amethyst.R
import com.bririria.amethyst.commons.icons.symbols.Icon
import com.bririria.amethyst.commons.icons.symbols.MaterialSymbols
import com.bririria.amethyst.model.VideoPlayerAction
import com.bririria.amethyst.ui.stringRes
import com.bririria.amethyst.ui.theme.BitcoinOrange
import com.bririria.amethyst.ui.theme.Size20Modifier
import kotlinx.collections.immutable.persistentListOf

@Composable
fun OverflowMenuBox() {
    Box(
        modifier = Modifier.background(BitcoinOrange),
        contentAlignment = Alignment.TopStart,
    ) {
        // persistentListOf builds an immutable list, so the menu always receives exactly Share,
        // Download and PictureInPicture in that order; with showMedia false and every handler
        // empty, choosing an item runs no action.
        OverflowMenuButton(
            actions = persistentListOf(VideoPlayerAction.Share, VideoPlayerAction.Download, VideoPlayerAction.PictureInPicture),
            showMedia = false,
            onShowMedia = {},
            onClick = {},
            onCast = {},
            onViewDescription = {},
            onDownload = {},
            onAltText = {},
            onReport = {},
            castStatusSymbol = MaterialSymbols.Cast,
            tooltip = "",
        )
    }
}

@Composable
fun OverflowMenuMoreIcon() {
    // The tint is read from MaterialTheme.colorScheme during composition, so the icon takes the
    // onBackground color of the enclosing theme. The accessibility label is looked up from the
    // more_options string resource.
    Icon(
        symbol = MaterialSymbols.MoreVert,
        contentDescription = stringRes(id = R.string.more_options),
        modifier = Size20Modifier,
        tint = MaterialTheme.colorScheme.onBackground,
    )
}
