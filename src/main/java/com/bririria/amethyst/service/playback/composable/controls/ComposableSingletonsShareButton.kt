package com.bririria.amethyst.service.playback.composable.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.bririria.amethyst.ui.theme.BitcoinOrange

/**
 * Holds the composable lambdas used by the ShareButton as singletons,
 * so that they are created only once.
 */
internal object ComposableSingletonsShareButton {
    // static singleton composable lambda for the AnimatedShareButton content that draws nothing
    @JvmField
    internal val shareButtonPlaceholder = @Composable { _: MutableState<Boolean>, _: () -> Unit -> }

    // static singleton composable lambda for a BitcoinOrange Box holding an AnimatedShareButton
    @JvmField
    internal val shareButtonBox = @Composable {
        Box(Modifier.background(BitcoinOrange)) {
            // Remembered per composition, so the flag starts true and keeps its value across
            // recompositions even though the lambda object is shared.
            val pinnedButtons = remember { mutableStateOf(true) }
            // The placeholder content ignores both arguments and draws nothing, so only what
            // AnimatedShareButton itself renders appears.
            AnimatedShareButton(pinnedButtons, Modifier, shareButtonPlaceholder)
        }
    }
}
