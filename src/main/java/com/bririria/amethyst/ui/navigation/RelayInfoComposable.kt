/*
 * Supplies content that expects a Route.RelayInfo with that route, decoded from the back-stack
 * entry, plus the animated-content scope it was given.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class RelayInfoComposable(
    val content: @Composable (AnimatedContentScope, Route.RelayInfo) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Decoding happens inside composition, so it reruns whenever invoke recomposes for this
        // entry.
        val route = backStackEntry.toRoute<Route.RelayInfo>()
        content(animatedContentScope, route)
    }
}
