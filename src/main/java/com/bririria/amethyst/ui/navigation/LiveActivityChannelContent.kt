package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

/**
 * Similar in shape to [androidx.navigation.compose.composable] but extracts the
 * type-safe nav key via `entry.toRoute<Route.X>()` once at the entry boundary,
 * so the wrapped composable content receives a typed param.
 */
class LiveActivityChannelContent(
    private val content: @Composable AnimatedContentScope.(Route.LiveActivityChannel) -> Unit,
) {
    /**
     * Called with the scope and back-stack entry that a navigation destination supplies.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The entry must come from a destination registered for LiveActivityChannel, or decoding
        // its arguments fails.
        content(scope, entry.toRoute<Route.LiveActivityChannel>())
    }
}
