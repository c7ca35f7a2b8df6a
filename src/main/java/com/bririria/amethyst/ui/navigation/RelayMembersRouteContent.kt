/*
 * Decodes a back stack entry into a Route.RelayMembers and calls the wrapped composable with it in
 * the given animation scope, letting the class act as a destination content function.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import com.bririria.amethyst.ui.navigation.routes.Route

class RelayMembersRouteContent(val content: @Composable AnimatedContentScope.(route: Route.RelayMembers) -> Unit) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The declared type fixes Route.RelayMembers as the class toRoute builds from the entry's
        // arguments.
        val route: Route.RelayMembers = entry.toRoute()
        content(scope, route)
    }
}
