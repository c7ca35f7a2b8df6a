/*
 * Converts a back-stack entry into a Route.Note and delegates all rendering to the content lambda
 * held in the constructor.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class NoteComposable(
    val content: @Composable (AnimatedContentScope, Route.Note) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val route = backStackEntry.toRoute<Route.Note>()
        // The scope is forwarded untouched, so the content runs inside the same animated-content
        // scope the caller supplied.
        content(animatedContentScope, route)
    }
}
