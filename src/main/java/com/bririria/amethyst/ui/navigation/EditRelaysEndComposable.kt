/*
 * Runs the stored screen lambda inside the given animation scope with the EditRelays route decoded
 * from a back stack entry.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

/**
 * The receiver type lets the screen call AnimatedContentScope members directly.
 */
class EditRelaysEndComposable(
    private val content: @Composable AnimatedContentScope.(Route.EditRelays) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        content(scope, entry.toRoute<Route.EditRelays>())
    }
}
