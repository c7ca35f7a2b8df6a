/*
 * Renders the mute control on an orange backdrop with a locally held muted flag and a click
 * handler that does nothing, so the button can be shown on its own.
 */
package com.bririria.amethyst.service.playback.composable.controls

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bririria.amethyst.ui.theme.BitcoinOrange

@Composable
fun MuteButtonBox() {
    Box(
        modifier = Modifier.background(BitcoinOrange),
        contentAlignment = Alignment.TopStart,
    ) {
        // remember keeps one MutableState across recompositions, starting at true (muted); this
        // function never changes it, since onMuteClick is empty.
        val volume = remember { mutableStateOf(true) }
        MuteButton(
            isMuted = volume,
            isMuteable = true,
            modifier = Modifier,
            onMuteClick = {},
        )
    }
}
