/*
 * Adapts a screen that takes a decoded calendar event detail route to the composable shape that
 * receives a raw back-stack entry.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

/**
 * Decodes the type-safe [Route.CalendarEventDetail] from the back-stack entry
 * and hands it to [content].
 */
class CalendarEventDetailComposable(
    val content: @Composable (AnimatedContentScope, Route.CalendarEventDetail) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The type argument must match the route type the destination was declared with, and
        // decoding repeats on each recomposition because nothing remembers it.
        val route = backStackEntry.toRoute<Route.CalendarEventDetail>()
        content(animatedContentScope, route)
    }
}
