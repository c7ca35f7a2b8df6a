/*
 * Adapts a screen lambda expecting the UpdateZapAmount route to the scope-and-entry call that a
 * navigation destination makes.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class UpdateZapAmountEndComposable(
    private val content: @Composable AnimatedContentScope.(Route.UpdateZapAmount) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The entry's arguments are decoded into the route before the lambda runs.
        content(scope, entry.toRoute<Route.UpdateZapAmount>())
    }
}
