package com.bririria.amethyst.ui.note

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bririria.amethyst.R
import com.bririria.amethyst.ui.navigation.navs.EmptyNav
import com.bririria.amethyst.ui.screen.loggedIn.mockAccountViewModel
import com.bririria.amethyst.ui.stringRes
import kotlinx.collections.immutable.persistentSetOf

/**
 * Each lambda is built once as a val here, so every use gets the same instance rather than a new
 * one per composition.
 */
internal object `ComposableSingletons$BlankNoteKt` {
    val `lambda$-293909149`: @Composable () -> Unit = { BlankNote() }

    val `lambda$2072198395`: @Composable () -> Unit = { HiddenNote(persistentSetOf(), true, mockAccountViewModel(), null, EmptyNav()) {} }

    val `lambda$-903558293`: @Composable () -> Unit = { HiddenNote(persistentSetOf(), false, mockAccountViewModel(), null, EmptyNav(), true, 8) {} }

    /**
     * Same content as the val at the end, but kept as a separate instance.
     */
    val `lambda$-2067397565`: @Composable RowScope.() -> Unit = { Text(stringRes(R.string.show_anyway)) }

    val `lambda$595785642`: @Composable () -> Unit = { HiddenNoteByMe {} }

    val `lambda$1548632066`: @Composable RowScope.() -> Unit = { Text(stringRes(R.string.show_anyway)) }
}
