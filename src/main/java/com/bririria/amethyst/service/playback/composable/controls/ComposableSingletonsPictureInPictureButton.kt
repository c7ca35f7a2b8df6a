package com.bririria.amethyst.service.playback.composable.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.bririria.amethyst.ui.note.EnablePiP
import com.bririria.amethyst.ui.theme.BitcoinOrange
import com.bririria.amethyst.ui.theme.Size22Modifier

/**
 * Shared composable lambdas for the picture-in-picture button.
 */
object ComposableSingletonsPictureInPictureButton {
    // The button on an orange background, with a no-op click handler.
    internal val pictureInPictureButtonBox: @Composable () -> Unit = {

        Box(
            modifier = Modifier
                .background(BitcoinOrange),
            contentAlignment = Alignment.TopStart,
        ) {
            // remember keeps one state holder across recompositions. Without it, each
            // recomposition would create a fresh one reset to true, dropping any change.
            val state = remember { mutableStateOf(true) }

            // The trailing empty lambda gives the button a click handler that does nothing here.
            PictureInPictureButton(state, Modifier, {})
        }
    }

    // The picture-in-picture icon tinted with the theme's onBackground color.
    internal val pictureInPictureIcon: @Composable () -> Unit = {
        EnablePiP(Size22Modifier, MaterialTheme.colorScheme.onBackground)
    }
}
