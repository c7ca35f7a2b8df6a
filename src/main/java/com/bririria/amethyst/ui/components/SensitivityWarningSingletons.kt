/*
 * Ready-made composable lambdas for content warning notes and "show anyway" button text. Because
 * they are object fields, each lambda is created once, and callers can pass that same instance
 * instead of building a new one on each composition.
 */
package com.bririria.amethyst.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bririria.amethyst.R
import com.bririria.amethyst.ui.stringRes

// Shared composable lambdas used by the sensitivity warning screens and previews.
object SensitivityWarningSingletons {
    /**
     * Passes null as the note's text, with an empty lambda as the second argument.
     */
    val nullWarningNote: @Composable () -> Unit = {
        ContentWarningNote(null, {})
    }

    val spoilersWarningNote: @Composable () -> Unit = {
        ContentWarningNote("Spoilers", {})
    }

    val longSpoilersWarningNote: @Composable () -> Unit = {
        ContentWarningNote("Spoilers, monkeys, bannanas, and other things", {})
    }

    val showAnywayText: @Composable (RowScope.() -> Unit) = {
        Text(text = stringRes(R.string.show_anyway))
    }

    /**
     * Same body as showAnywayText, but kept as a separate instance.
     */
    val showAnywayTextAlt: @Composable (RowScope.() -> Unit) = {
        Text(text = stringRes(R.string.show_anyway))
    }
}
