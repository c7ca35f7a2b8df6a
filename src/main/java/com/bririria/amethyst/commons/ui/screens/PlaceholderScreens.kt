/*
 * Draws a basic text screen and three variants that fill it with localized strings.
 * PlaceholderScreen stacks a headline and a body text in a column. Each variant looks up its own
 * title and description with stringResource and passes its modifier through unchanged, so any size
 * or padding comes from the caller. No state is kept between recompositions.
 */
package com.bririria.amethyst.commons.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bririria.amethyst.commons.resources.Res
import com.bririria.amethyst.commons.resources.screen_messages_description
import com.bririria.amethyst.commons.resources.screen_messages_title
import com.bririria.amethyst.commons.resources.screen_notifications_description
import com.bririria.amethyst.commons.resources.screen_notifications_title
import com.bririria.amethyst.commons.resources.screen_search_description
import com.bririria.amethyst.commons.resources.screen_search_title
import org.jetbrains.compose.resources.stringResource

@Composable
fun PlaceholderScreen(
    title: String,
    description: String,
    modifier: Modifier = Modifier,
) {
    // Only the Column gets the caller's modifier, and Top/Start alignment stacks both texts from
    // the top-left corner without centering them.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The title uses the onBackground color and the description uses onSurfaceVariant, which
        // sets the description apart from the title.
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onBackground,
        )
        // This gap is a fixed 16dp, whatever the modifier or text size.
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = description,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
fun SearchPlaceholder(modifier: Modifier = Modifier) {
    // Both strings are looked up during composition, each by its own resource key.
    PlaceholderScreen(
        title = stringResource(resource = Res.string.screen_search_title),
        description = stringResource(resource = Res.string.screen_search_description),
        modifier = modifier,
    )
}

@Composable
fun MessagesPlaceholder(modifier: Modifier = Modifier) {
    // The messages variant follows the same steps as the search variant and differs only in its
    // two resource keys.
    PlaceholderScreen(
        title = stringResource(resource = Res.string.screen_messages_title),
        description = stringResource(resource = Res.string.screen_messages_description),
        modifier = modifier,
    )
}

@Composable
fun NotificationsPlaceholder(modifier: Modifier = Modifier) {
    // The notifications variant likewise differs only in its resource keys.
    PlaceholderScreen(
        title = stringResource(resource = Res.string.screen_notifications_title),
        description = stringResource(resource = Res.string.screen_notifications_description),
        modifier = modifier,
    )
}
