/*
 * Adapts a composable that takes a typed Route.Community into the (AnimatedContentScope,
 * NavBackStackEntry) function shape a navigation destination calls, decoding the route on every
 * invocation.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.bririria.amethyst.ui.navigation.routes.Route

class CommunityRouteContent(val content: @Composable AnimatedContentScope.(route: Route.Community) -> Unit) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The declared type tells toRoute which route class to decode the entry's arguments into.
        val route: Route.Community = entry.toRoute()
        content(scope, route)
    }
}
