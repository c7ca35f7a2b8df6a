package com.bririria.amethyst.ui.navigation

import androidx.navigation.toRoute

/**
 * Callers pass the back stack entry rather than the route, so they never decode EditRelays
 * arguments themselves.
 */
class EditRelaysEndComposable(
    private val content: @androidx.compose.runtime.Composable androidx.compose.animation.AnimatedContentScope.(com.bririria.amethyst.ui.navigation.routes.Route.EditRelays) -> Unit,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        content(scope, entry.toRoute<com.bririria.amethyst.ui.navigation.routes.Route.EditRelays>())
    }
}
