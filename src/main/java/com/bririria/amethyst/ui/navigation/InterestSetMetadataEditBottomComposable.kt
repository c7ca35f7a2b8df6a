package com.bririria.amethyst.ui.navigation

import androidx.navigation.toRoute

/**
 * The operator invoke lets a nav graph call this like a function, with the animation scope as
 * receiver.
 */
class InterestSetMetadataEditBottomComposable(
    private val content: @androidx.compose.runtime.Composable androidx.compose.animation.AnimatedContentScope.(com.bririria.amethyst.ui.navigation.routes.Route.InterestSetMetadataEdit) -> Unit,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        content(scope, entry.toRoute<com.bririria.amethyst.ui.navigation.routes.Route.InterestSetMetadataEdit>())
    }
}
