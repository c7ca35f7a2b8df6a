package com.bririria.amethyst.ui.navigation

import androidx.navigation.toRoute

class ImportFollowsPickFollowsEndComposable(
    private val content: @androidx.compose.runtime.Composable androidx.compose.animation.AnimatedContentScope.(com.bririria.amethyst.ui.navigation.routes.Route.ImportFollowsPickFollows) -> Unit,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // toRoute reads the entry's arguments into ImportFollowsPickFollows, so an entry from
        // another destination type can fail to decode here.
        content(scope, entry.toRoute<com.bririria.amethyst.ui.navigation.routes.Route.ImportFollowsPickFollows>())
    }
}
