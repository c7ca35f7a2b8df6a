/*
 * Shows a long Toast with the exception's message when leaving a group fails.
 */
package com.bririria.amethyst.ui.screen.loggedIn.chats.marmotGroup

import android.content.Context
import android.widget.Toast

internal fun showLeaveGroupFailure(
    context: Context,
    e: Exception,
) {
    Toast
        .makeText(context, "Failed to leave group: ${e.message}", Toast.LENGTH_LONG)
        .show()
}
