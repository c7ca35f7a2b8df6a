/*
 * Lets a composable written against Route.NestLobby serve where a (AnimatedContentScope,
 * NavBackStackEntry) function is expected, decoding the route from the entry each call.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.bririria.amethyst.ui.navigation.routes.Route

class NestLobbyRouteContent(val content: @Composable AnimatedContentScope.(route: Route.NestLobby) -> Unit) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Without this annotation toRoute would have no target type to decode the entry's
        // arguments into.
        val route: Route.NestLobby = entry.toRoute()
        content(scope, route)
    }
}
