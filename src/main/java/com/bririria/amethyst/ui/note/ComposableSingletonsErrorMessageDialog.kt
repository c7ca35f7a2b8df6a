/*
 * Holds the contents for an error dialog as composable lambdas stored in one object, so each is
 * built once and reused. One lambda draws the whole dialog with fixed text, and two fill dialog
 * buttons with an icon, a standard spacer and a label.
 */
package com.bririria.amethyst.ui.note

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.bririria.amethyst.R
import com.bririria.amethyst.commons.icons.symbols.Icon
import com.bririria.amethyst.commons.icons.symbols.MaterialSymbols
import com.bririria.amethyst.ui.painterRes
import com.bririria.amethyst.ui.stringRes
import com.bririria.amethyst.ui.theme.stdHorzSpacer

internal object ComposableSingletonsErrorMessageDialog {
    /**
     * Passes sample text, a null third argument and empty callbacks, so clicks in this dialog do
     * nothing.
     */
    val errorMessageDialog: @Composable () -> Unit = { ErrorMessageDialog("Title", "This is an Error Message", null, {}, {}) }

    val talkToUserButtonContent: @Composable RowScope.() -> Unit = {
        Icon(
            painter = painterRes(R.drawable.ic_dm, 3),
            contentDescription = null,
        )
        Spacer(modifier = stdHorzSpacer)
        Text(stringRes(R.string.error_dialog_talk_to_user))
    }

    /**
     * Unlike talkToUserButtonContent, this wraps its items in its own vertically centred Row, so
     * the icon and label line up inside the caller's RowScope.
     */
    val okButtonContent: @Composable RowScope.() -> Unit = {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                symbol = MaterialSymbols.Done,
                contentDescription = null,
            )
            Spacer(modifier = stdHorzSpacer)
            Text(stringRes(R.string.error_dialog_button_ok))
        }
    }
}
