package com.bririria.amethyst.ui.screen.loggedIn.chats.marmotGroup

import android.content.Context
import android.widget.Toast

/**
 * Shows a short Toast confirming the member removal. Must run on the main thread.
 */
internal fun showMemberRemovedToast(context: Context) {
    // The text is fixed and does not name the removed member.
    Toast.makeText(context, "Member removed", Toast.LENGTH_SHORT).show()
}
