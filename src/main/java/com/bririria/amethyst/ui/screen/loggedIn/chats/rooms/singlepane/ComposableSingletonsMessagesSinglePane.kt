package com.bririria.amethyst.ui.screen.loggedIn.chats.rooms.singlepane

import androidx.compose.runtime.Composable
import com.bririria.amethyst.ui.navigation.topbars.AmethystClickableIcon

// Shared composable lambda for the single-pane chat room that draws the app's clickable icon.
object ComposableSingletonsMessagesSinglePane {
    /**
     * Held once in a val, so every caller reuses the same lambda instance.
     */
    internal val amethystClickableIcon: @Composable () -> Unit = { AmethystClickableIcon() }
}
