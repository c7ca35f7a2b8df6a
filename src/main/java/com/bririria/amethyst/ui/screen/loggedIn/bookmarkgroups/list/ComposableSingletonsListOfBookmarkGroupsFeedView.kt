/*
 * Supplies fixed composable text slots for three bookmark list entries: bookmarks, pinned notes
 * and old bookmarks, each with a title and an explainer. Each title shows its string resource on a
 * single line and ends in an ellipsis when it is too long. Each explainer sits in a full-width
 * Column aligned top-start and is cut off after two lines.
 */
package com.bririria.amethyst.ui.screen.loggedIn.bookmarkgroups.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow

import com.bririria.amethyst.R
import com.bririria.amethyst.ui.stringRes

/**
 * As a Kotlin object, its vals are set once on first access, so every caller gets the same lambda
 * instances.
 */
internal object ComposableSingletonsListOfBookmarkGroupsFeedView {
    /**
     * Title for the bookmarks entry, one line at most.
     */
    internal val bookmarksTitle: @Composable () -> Unit = {
        Text(
            text = stringRes(R.string.bookmarks_title),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    /**
     * Bookmarks explainer; text longer than two lines ends in an ellipsis.
     */
    internal val bookmarksExplainer: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringRes(R.string.bookmarks_explainer),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }

    /**
     * Title for the pinned notes entry, same one-line rule.
     */
    internal val pinnedNotes: @Composable () -> Unit = {
        Text(
            text = stringRes(R.string.pinned_notes),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    /**
     * Pinned notes explainer, same full-width, two-line layout.
     */
    internal val pinnedNotesExplainer: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringRes(R.string.pinned_notes_explainer),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }

    /**
     * Old bookmarks title, one line at most.
     */
    internal val oldBookmarksTitle: @Composable () -> Unit = {
        Text(
            text = stringRes(R.string.old_bookmarks_title),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }

    /**
     * Old bookmarks explainer, also two lines at most.
     */
    internal val oldBookmarksExplainer: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringRes(R.string.old_bookmarks_explainer),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
        }
    }
}
