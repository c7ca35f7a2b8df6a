/*
 * Unpacks a back stack entry into Route.ImportFollowsPickFollows and renders the stored screen
 * lambda with it.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class ImportFollowsPickFollowsEndComposable(
    private val content: @Composable AnimatedContentScope.(Route.ImportFollowsPickFollows) -> Unit,
) {
    /**
     * As an operator invoke, an instance can be called like a function with the scope and the
     * entry.
     */
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        content(scope, entry.toRoute<Route.ImportFollowsPickFollows>())
    }
}
