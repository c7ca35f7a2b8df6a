package com.bririria.amethyst.ui.navigation

import androidx.navigation.toRoute

/**
 * Adapts a screen that takes a typed Nip47NWCSetup route to a call that supplies a scope and a
 * back stack entry.
 */
class Nip47NWCSetupEndComposable(
    private val content: @androidx.compose.runtime.Composable androidx.compose.animation.AnimatedContentScope.(com.bririria.amethyst.ui.navigation.routes.Route.Nip47NWCSetup) -> Unit,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        content(scope, entry.toRoute<com.bririria.amethyst.ui.navigation.routes.Route.Nip47NWCSetup>())
    }
}
