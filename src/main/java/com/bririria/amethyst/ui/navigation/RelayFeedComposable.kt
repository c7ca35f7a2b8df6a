/*
 * Decodes a Route.RelayFeed from the back-stack entry and passes it, with the unchanged
 * animated-content scope, to the stored content.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

/**
 * The public content property is the only state, and each invoke reads it afresh.
 */
class RelayFeedComposable(
    val content: @Composable (AnimatedContentScope, Route.RelayFeed) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val route = backStackEntry.toRoute<Route.RelayFeed>()
        content(animatedContentScope, route)
    }
}
