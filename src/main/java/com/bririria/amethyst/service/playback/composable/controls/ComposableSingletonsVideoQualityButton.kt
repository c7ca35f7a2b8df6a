package com.bririria.amethyst.service.playback.composable.controls

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.bririria.amethyst.R
import com.bririria.amethyst.commons.icons.symbols.Icon
import com.bririria.amethyst.commons.icons.symbols.MaterialSymbols
import com.bririria.amethyst.ui.stringRes
import com.bririria.amethyst.ui.theme.Size20Modifier

/**
 * Holds the composable lambdas used by the VideoQualityButton as singletons,
 * so that they are created only once.
 */
internal object ComposableSingletonsVideoQualityButton {
    // kotlin static singleton lambda for the settings icon of the video quality button
    @JvmField
    internal val videoQualityIcon =
        @Composable {
            // The lambda object is created once, but the string resource and theme colour are read
            // each time it composes, so the description and tint follow the current configuration
            // and color scheme.
            Icon(
                symbol = MaterialSymbols.Settings,
                contentDescription = stringRes(id = R.string.call_settings_video_quality),
                modifier = Size20Modifier,
                tint = MaterialTheme.colorScheme.onBackground,
            )
        }
}
