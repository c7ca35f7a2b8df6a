/*
 * Adapts a Route.RelayManagement composable to the (AnimatedContentScope, NavBackStackEntry)
 * function type, decoding the entry's arguments into the typed route on every invocation.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.bririria.amethyst.ui.navigation.routes.Route

class RelayManagementRouteContent(val content: @Composable AnimatedContentScope.(route: Route.RelayManagement) -> Unit) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val route: Route.RelayManagement = entry.toRoute()
        // The scope is handed over as the receiver of the content lambda, so the screen composes
        // inside that animation scope.
        content(scope, route)
    }
}
