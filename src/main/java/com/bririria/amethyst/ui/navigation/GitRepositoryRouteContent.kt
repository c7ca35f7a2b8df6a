/*
 * Turns a composable keyed on Route.GitRepository into a (AnimatedContentScope, NavBackStackEntry)
 * function, rebuilding the typed route from the back stack entry each time it is composed.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.bririria.amethyst.ui.navigation.routes.Route

class GitRepositoryRouteContent(val content: @Composable AnimatedContentScope.(route: Route.GitRepository) -> Unit) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The explicit type is what selects Route.GitRepository as the toRoute decoding target.
        val route: Route.GitRepository = entry.toRoute()
        content(scope, route)
    }
}
