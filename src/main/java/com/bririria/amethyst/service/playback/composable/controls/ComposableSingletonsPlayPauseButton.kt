package com.bririria.amethyst.service.playback.composable.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.bririria.amethyst.ui.theme.BitcoinOrange

/**
 * Shared composable lambdas for the play/pause button.
 */
object ComposableSingletonsPlayPauseButton {
    // The animated button on an orange background, third argument set to true.
    internal val playingButtonBox: @Composable () -> Unit = {

        Box(
            modifier = Modifier
                .background(BitcoinOrange),
            contentAlignment = Alignment.TopStart,
        ) {
            // remember keeps this state across recompositions instead of resetting it to true on
            // each pass.
            val state = remember { mutableStateOf(true) }

            // Only the third argument separates this from the other lambda.
            AnimatedPlayPauseButton(state, Modifier, true) {}
        }
    }

    // The animated button on an orange background, third argument set to false.
    internal val pausedButtonBox: @Composable () -> Unit = {

        Box(
            modifier = Modifier
                .background(BitcoinOrange),
            contentAlignment = Alignment.TopStart,
        ) {
            val state = remember { mutableStateOf(true) }

            // Same setup as above with the third argument false. Each lambda remembers its own
            // state.
            AnimatedPlayPauseButton(state, Modifier, false) {}
        }
    }
}
