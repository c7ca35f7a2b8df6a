package com.bririria.amethyst.ui.navigation

import androidx.navigation.toRoute

class EditCommunityEndComposable(
    private val content: @androidx.compose.runtime.Composable androidx.compose.animation.AnimatedContentScope.(com.bririria.amethyst.ui.navigation.routes.Route.EditCommunity) -> Unit,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // The scope becomes the lambda's receiver, and the route is decoded from the entry again
        // on every recomposition.
        content(scope, entry.toRoute<com.bririria.amethyst.ui.navigation.routes.Route.EditCommunity>())
    }
}
