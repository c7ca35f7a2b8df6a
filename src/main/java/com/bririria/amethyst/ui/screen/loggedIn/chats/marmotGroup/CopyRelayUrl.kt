/*
 * Copies the URL text of a normalized relay to the given clipboard through the setText extension
 * on Clipboard.
 */
package com.bririria.amethyst.ui.screen.loggedIn.chats.marmotGroup

import androidx.compose.ui.platform.Clipboard
import com.bririria.amethyst.ui.components.util.setText
import com.bririria.quartz.nip01Core.relay.normalizer.NormalizedRelayUrl

/**
 * Writes the relay URL to the clipboard.
 */
internal suspend fun copyRelayUrl(
    clipboardManager: Clipboard,
    relay: NormalizedRelayUrl,
) {
    clipboardManager.setText(relay.url)
}
