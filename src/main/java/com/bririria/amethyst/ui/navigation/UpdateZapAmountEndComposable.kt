package com.bririria.amethyst.ui.navigation

import androidx.navigation.toRoute

class UpdateZapAmountEndComposable(
    private val content: @androidx.compose.runtime.Composable androidx.compose.animation.AnimatedContentScope.(com.bririria.amethyst.ui.navigation.routes.Route.UpdateZapAmount) -> Unit,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // Route arguments come only from the back stack entry, so this screen sees exactly what it
        // was navigated with.
        content(scope, entry.toRoute<com.bririria.amethyst.ui.navigation.routes.Route.UpdateZapAmount>())
    }
}
