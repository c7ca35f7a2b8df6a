package com.bririria.amethyst.ui.navigation

import androidx.navigation.toRoute

class EditMediaServersEndComposable(
    private val content: @androidx.compose.runtime.Composable androidx.compose.animation.AnimatedContentScope.(com.bririria.amethyst.ui.navigation.routes.Route.EditMediaServers) -> Unit,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // Decoding happens inside the composable call, so a missing or mismatched argument
        // surfaces while this screen is composing.
        content(scope, entry.toRoute<com.bririria.amethyst.ui.navigation.routes.Route.EditMediaServers>())
    }
}
