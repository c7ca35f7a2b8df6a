/*
 * Sits between a back-stack entry and content that wants a decoded Route.Profile instead of raw
 * arguments, forwarding the animated-content scope.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class ProfileComposable(
    val content: @Composable (AnimatedContentScope, Route.Profile) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Type-safe decoding requires the entry to come from a destination keyed on Route.Profile.
        val route = backStackEntry.toRoute<Route.Profile>()
        content(animatedContentScope, route)
    }
}
