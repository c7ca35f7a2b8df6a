package com.bririria.amethyst.service.playback.composable.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.bririria.amethyst.ui.theme.BitcoinOrange

/**
 * Holds the composable lambdas used by the SkipButton as singletons,
 * so that they are created only once.
 */
internal object ComposableSingletonsSkipButton {
    // kotlin static singleton lambda for the Box composable that already has children
    @JvmField
    internal val skipButtonEnabled = @Composable {
        Box(Modifier.background(BitcoinOrange)) {
            // Remembering the empty callback keeps the same instance across recompositions, so
            // SkipButton does not receive a new argument each time.
            val onForward = remember { {} }
            SkipButton(true, false, onForward)
        }
    }

    // kotlin static singleton lambda for the Box composable that already has children
    @JvmField
    internal val skipButtonDisabled = @Composable {
        Box(Modifier.background(BitcoinOrange)) {
            val onForward = remember { {} }
            // Differs from skipButtonEnabled only in the first argument, false instead of true.
            SkipButton(false, false, onForward)
        }
    }
}
