/*
 * Wraps content that expects a Route.Hashtag, decoding that route from the back-stack entry before
 * each call and passing the animated-content scope through.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class HashtagComposable(
    val content: @Composable (AnimatedContentScope, Route.Hashtag) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Nothing caches the result, so the route object is rebuilt from the entry whenever invoke
        // recomposes.
        val route = backStackEntry.toRoute<Route.Hashtag>()
        content(animatedContentScope, route)
    }
}
