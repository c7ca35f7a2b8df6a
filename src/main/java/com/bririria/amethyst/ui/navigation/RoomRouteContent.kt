/*
 * Adapts a composable expecting Route.Room to the (AnimatedContentScope, NavBackStackEntry)
 * function shape, decoding the room route from the entry whenever the destination composes.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.bririria.amethyst.ui.navigation.routes.Route

class RoomRouteContent(val content: @Composable AnimatedContentScope.(route: Route.Room) -> Unit) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The explicit Route.Room type selects the class toRoute decodes the entry's arguments
        // into.
        val route: Route.Room = entry.toRoute()
        content(scope, route)
    }
}
