/*
 * Converts a back stack entry into a typed Route.MarmotGroupInfo and passes it, with the animation
 * scope, to the wrapped composable, so the class can act as a destination content function.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.bririria.amethyst.ui.navigation.routes.Route

class MarmotGroupInfoRouteContent(val content: @Composable AnimatedContentScope.(route: Route.MarmotGroupInfo) -> Unit) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The type annotation drives toRoute's inference of Route.MarmotGroupInfo as the decoding
        // target.
        val route: Route.MarmotGroupInfo = entry.toRoute()
        content(scope, route)
    }
}
