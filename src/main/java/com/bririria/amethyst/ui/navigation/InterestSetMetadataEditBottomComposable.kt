/*
 * Adapts a screen lambda that takes the InterestSetMetadataEdit route so a destination can call it
 * with only a scope and a back stack entry.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class InterestSetMetadataEditBottomComposable(
    private val content: @Composable AnimatedContentScope.(Route.InterestSetMetadataEdit) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // toRoute fills the route's fields from the entry's arguments.
        content(scope, entry.toRoute<Route.InterestSetMetadataEdit>())
    }
}
