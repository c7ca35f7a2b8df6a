/*
 * Turns a back-stack entry into a Route.ChessGame and renders the given content with it, passing
 * the animated-content scope through unchanged.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class ChessGameComposable(
    val content: @Composable (AnimatedContentScope, Route.ChessGame) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Reads the entry's arguments into a ChessGame route, so the entry must belong to a
        // destination declared for that route type.
        val route = backStackEntry.toRoute<Route.ChessGame>()
        content(animatedContentScope, route)
    }
}
