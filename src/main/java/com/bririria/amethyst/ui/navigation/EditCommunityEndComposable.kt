/*
 * Turns a navigation back stack entry into a typed EditCommunity route and hands it to the stored
 * screen lambda.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class EditCommunityEndComposable(
    private val content: @Composable AnimatedContentScope.(Route.EditCommunity) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The scope argument is passed as the lambda's receiver, so the screen runs inside that
        // animation scope.
        content(scope, entry.toRoute<Route.EditCommunity>())
    }
}
