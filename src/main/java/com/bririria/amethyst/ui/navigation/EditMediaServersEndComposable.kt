/*
 * Stores a screen lambda and, when invoked, runs it with the EditMediaServers route decoded from
 * the given back stack entry.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class EditMediaServersEndComposable(
    private val content: @Composable AnimatedContentScope.(Route.EditMediaServers) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The entry's arguments must decode into Route.EditMediaServers for toRoute to produce the
        // route.
        content(scope, entry.toRoute<Route.EditMediaServers>())
    }
}
