/*
 * Wraps a composable that expects a Route.FollowPack so it can be called with an animation scope
 * and a back stack entry, rebuilding the typed route from that entry each time.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.bririria.amethyst.ui.navigation.routes.Route

class FollowPackRouteContent(val content: @Composable AnimatedContentScope.(route: Route.FollowPack) -> Unit) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val route: Route.FollowPack = entry.toRoute()
        // The scope becomes the receiver of the extension lambda, so the content runs inside the
        // animated scope.
        content(scope, route)
    }
}
