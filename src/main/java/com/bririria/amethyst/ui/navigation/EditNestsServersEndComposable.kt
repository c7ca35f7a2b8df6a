package com.bririria.amethyst.ui.navigation

import androidx.navigation.toRoute

class EditNestsServersEndComposable(
    private val content: @androidx.compose.runtime.Composable androidx.compose.animation.AnimatedContentScope.(com.bririria.amethyst.ui.navigation.routes.Route.EditNestsServers) -> Unit,
) {
    /**
     * The operator invoke allows instance(scope, entry) call syntax, and content runs with scope
     * as its AnimatedContentScope receiver.
     */
    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        content(scope, entry.toRoute<com.bririria.amethyst.ui.navigation.routes.Route.EditNestsServers>())
    }
}
