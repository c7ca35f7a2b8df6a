package com.bririria.amethyst.ui.note

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bririria.amethyst.R
import com.bririria.amethyst.commons.model.Note
import com.bririria.amethyst.commons.model.User
import com.bririria.amethyst.ui.navigation.navs.INav
import com.bririria.amethyst.ui.navigation.routes.Route
import com.bririria.amethyst.ui.screen.loggedIn.AccountViewModel
import com.bririria.amethyst.ui.stringRes
import kotlinx.collections.immutable.ImmutableSet

/** Stands where a note that could not be found would be. */
@Composable
fun BlankNote() {
    Text(stringRes(R.string.post_not_found), Modifier.fillMaxWidth().padding(30.dp), Color.Gray, textAlign = TextAlign.Center)
}

/**
 * Stands for a note hidden because its author is hidden ([isHiddenAuthor]) or because of [reports]: it names the
 * reporters (a tap opens the reporter's profile) and offers to show the note anyway ([onClick]). [backgroundColor]
 * fills it when given, a quote ([isQuote]) is outlined, and [paddingDp] pads its content.
 */
@Composable
fun HiddenNote(
    reports: ImmutableSet<Note>,
    isHiddenAuthor: Boolean,
    accountViewModel: AccountViewModel,
    backgroundColor: Color?,
    nav: INav,
    isQuote: Boolean = false,
    paddingDp: Int = 12,
    onClick: () -> Unit,
) {
    val outline = if (isQuote) Modifier.border(1.dp, MaterialTheme.colorScheme.outlineVariant, RoundedCornerShape(15.dp)) else Modifier
    HiddenBox(outline.background(backgroundColor ?: Color.Transparent).padding(paddingDp.dp), onClick, ComposableSingletonsBlankNote.showAnywayText) {
        if (isHiddenAuthor) {
            Text(stringRes(R.string.post_was_hidden), textAlign = TextAlign.Center)
        } else {
            Text(stringRes(R.string.post_was_flagged_as_inappropriate_by), textAlign = TextAlign.Center)
            reports.mapNotNull { it.event?.pubkey }.distinct().forEach { pubkey ->
                Text(User(pubkey).toBestDisplayName(), Modifier.clickable { nav.nav(Route.Profile(pubkey)) }, MaterialTheme.colorScheme.primary)
            }
        }
    }
}

/** Stands for a note that the account hid, and offers to show it anyway ([onClick]). */
@Composable
fun HiddenNoteByMe(onClick: () -> Unit) {
    HiddenBox(Modifier.padding(12.dp), onClick, ComposableSingletonsBlankNote.showAnywayTextByMe) {
        Text(stringRes(R.string.post_was_hidden), textAlign = TextAlign.Center)
    }
}

@Composable
private fun HiddenBox(
    modifier: Modifier,
    onClick: () -> Unit,
    showAnyway: @Composable RowScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(Modifier.fillMaxWidth().then(modifier), Arrangement.spacedBy(8.dp), Alignment.CenterHorizontally) {
        content()
        Button(onClick, content = showAnyway)
    }
}
