/*
 * Bridges a back-stack entry to a screen that wants a typed Route.ContactListUsers, forwarding the
 * animated-content scope as given.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

/**
 * Implementing the function type lets an instance be passed wherever a composable taking a scope
 * and a back-stack entry is expected.
 */
class ContactListUsersComposable(
    val content: @Composable (AnimatedContentScope, Route.ContactListUsers) -> Unit,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedContentScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val route = backStackEntry.toRoute<Route.ContactListUsers>()
        content(animatedContentScope, route)
    }
}
