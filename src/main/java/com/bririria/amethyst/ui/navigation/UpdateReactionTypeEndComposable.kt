package com.bririria.amethyst.ui.navigation

import androidx.navigation.toRoute

class UpdateReactionTypeEndComposable(
    private val content: @androidx.compose.runtime.Composable androidx.compose.animation.AnimatedContentScope.(com.bririria.amethyst.ui.navigation.routes.Route.UpdateReactionType) -> Unit,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // The route type here must match the one this destination was registered with, or toRoute
        // cannot decode it.
        content(scope, entry.toRoute<com.bririria.amethyst.ui.navigation.routes.Route.UpdateReactionType>())
    }
}
