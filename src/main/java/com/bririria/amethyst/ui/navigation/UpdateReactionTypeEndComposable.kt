/*
 * Keeps a screen lambda typed on the UpdateReactionType route and feeds it the route decoded from
 * each back stack entry it is invoked with.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class UpdateReactionTypeEndComposable(
    private val content: @Composable AnimatedContentScope.(Route.UpdateReactionType) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The scope is bound as the lambda's receiver.
        content(scope, entry.toRoute<Route.UpdateReactionType>())
    }
}
