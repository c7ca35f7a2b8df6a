package com.bririria.amethyst.ui.navigation

import androidx.navigation.toRoute

class BookmarkGroupMetadataEditBottomComposable(
    private val content: @androidx.compose.runtime.Composable androidx.compose.animation.AnimatedContentScope.(com.bririria.amethyst.ui.navigation.routes.Route.BookmarkGroupMetadataEdit) -> Unit,
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(
        scope: androidx.compose.animation.AnimatedContentScope,
        entry: androidx.navigation.NavBackStackEntry,
    ) {
        // Rebuilds the typed route from the entry's arguments; the entry must belong to a
        // BookmarkGroupMetadataEdit destination, or decoding fails.
        content(scope, entry.toRoute<com.bririria.amethyst.ui.navigation.routes.Route.BookmarkGroupMetadataEdit>())
    }
}
