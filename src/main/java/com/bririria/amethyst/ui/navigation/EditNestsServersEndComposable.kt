/*
 * Bridges a navigation destination to a screen lambda that expects the EditNestsServers route
 * rather than a raw back stack entry.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class EditNestsServersEndComposable(
    private val content: @Composable AnimatedContentScope.(Route.EditNestsServers) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The route is rebuilt from the entry's arguments whenever invoke runs, since the result
        // is not remembered.
        content(scope, entry.toRoute<Route.EditNestsServers>())
    }
}
