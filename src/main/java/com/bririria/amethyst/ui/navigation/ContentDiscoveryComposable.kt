/*
 * Decodes a Route.ContentDiscovery from the back-stack entry on each composition and calls the
 * supplied content with it and the same animated-content scope.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class ContentDiscoveryComposable(
    val content: @Composable (AnimatedContentScope, Route.ContentDiscovery) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The entry's stored arguments are what fill the route's fields.
        val route = backStackEntry.toRoute<Route.ContentDiscovery>()
        content(animatedContentScope, route)
    }
}
