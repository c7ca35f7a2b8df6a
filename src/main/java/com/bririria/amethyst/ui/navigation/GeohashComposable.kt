/*
 * Lets a screen written against a typed Route.Geohash be used where only a back-stack entry is
 * supplied.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class GeohashComposable(
    val content: @Composable (AnimatedContentScope, Route.Geohash) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * Marked composable because it calls composable content, and it adds no state or layout of its
     * own.
     */
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val route = backStackEntry.toRoute<Route.Geohash>()
        content(animatedContentScope, route)
    }
}
