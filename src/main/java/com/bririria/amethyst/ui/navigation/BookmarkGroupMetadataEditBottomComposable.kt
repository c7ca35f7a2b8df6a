/*
 * Adapts a route-typed screen lambda to the scope-and-back-stack-entry form that a navigation
 * destination invokes.
 */
package com.bririria.amethyst.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.bririria.amethyst.ui.navigation.routes.Route

class BookmarkGroupMetadataEditBottomComposable(
    private val content: @Composable AnimatedContentScope.(Route.BookmarkGroupMetadataEdit) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // toRoute decodes the entry's arguments into Route.BookmarkGroupMetadataEdit, and the
        // scope becomes the lambda's receiver.
        content(scope, entry.toRoute<Route.BookmarkGroupMetadataEdit>())
    }
}
