/*
 * Hands the Nip47NWCSetup route, decoded from a navigation back stack entry, to the stored screen
 * lambda within the given animation scope.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class Nip47NWCSetupEndComposable(
    private val content: @Composable AnimatedContentScope.(Route.Nip47NWCSetup) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Calling content with the scope first makes that scope the lambda's receiver.
        content(scope, entry.toRoute<Route.Nip47NWCSetup>())
    }
}
