/*
 * Wraps a composable taking Route.RoomByAuthor so it can be invoked with an animation scope and a
 * back stack entry, rebuilding the typed route from that entry on every call.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.bririria.amethyst.ui.navigation.routes.Route

class RoomByAuthorRouteContent(val content: @Composable AnimatedContentScope.(route: Route.RoomByAuthor) -> Unit) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val route: Route.RoomByAuthor = entry.toRoute()
        // The scope becomes the receiver of the content lambda and the decoded route its only
        // argument.
        content(scope, route)
    }
}
