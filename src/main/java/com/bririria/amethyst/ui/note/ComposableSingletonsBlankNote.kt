/*
 * Holds composable lambdas as fields of one object, so each is built once and the same instance is
 * handed out every time; they draw a blank note, hidden notes wired to a mock account view model
 * and a navigator that goes nowhere, and the show-anyway label.
 */
package com.bririria.amethyst.ui.note

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bririria.amethyst.R
import com.bririria.amethyst.ui.navigation.navs.EmptyNav
import com.bririria.amethyst.ui.screen.loggedIn.mockAccountViewModel
import com.bririria.amethyst.ui.stringRes
import kotlinx.collections.immutable.persistentSetOf

internal object ComposableSingletonsBlankNote {
    val blankNote: @Composable () -> Unit = { BlankNote() }

    val hiddenAuthorNote: @Composable () -> Unit = { HiddenNote(persistentSetOf(), true, mockAccountViewModel(), null, EmptyNav()) {} }

    val flaggedQuoteNote: @Composable () -> Unit = { HiddenNote(persistentSetOf(), false, mockAccountViewModel(), null, EmptyNav(), true, 8) {} }

    /**
     * The RowScope receiver lets this label serve as the content of a row-based slot, such as a
     * button's.
     */
    val showAnywayText: @Composable RowScope.() -> Unit = { Text(stringRes(R.string.show_anyway)) }

    val hiddenNoteByMe: @Composable () -> Unit = { HiddenNoteByMe {} }

    val showAnywayTextByMe: @Composable RowScope.() -> Unit = { Text(stringRes(R.string.show_anyway)) }
}
