/*
 * Runs the desktop app as a Compose window with a tab row over three placeholder screens. One
 * remembered tab index drives both the highlighted tab and the screen shown below it, so a click
 * only changes that index and the recomposition swaps the screen.
 */
package com.bririria.amethyst

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import com.bririria.amethyst.commons.resources.Res
import com.bririria.amethyst.commons.resources.screen_messages_title
import com.bririria.amethyst.commons.resources.screen_notifications_title
import com.bririria.amethyst.commons.resources.screen_search_title
import com.bririria.amethyst.commons.ui.screens.MessagesPlaceholder
import com.bririria.amethyst.commons.ui.screens.NotificationsPlaceholder
import com.bririria.amethyst.commons.ui.screens.SearchPlaceholder
import org.jetbrains.compose.resources.stringResource

/** The desktop program: one window with the shared UI's top-level screens, one tab each. */
fun main() =
    application {
        // Closing this window ends the whole application.
        Window(onCloseRequest = ::exitApplication, title = "Nostr client") {
            MaterialTheme {
                Surface(Modifier.fillMaxSize()) {
                    // Starts at 0, the search tab, and keeps the choice across recompositions.
                    var tab by remember { mutableIntStateOf(0) }
                    Column {
                        PrimaryTabRow(selectedTabIndex = tab) {
                            // A title's position in this list is its tab index, so the order must
                            // match the when branches below.
                            listOf(Res.string.screen_search_title, Res.string.screen_messages_title, Res.string.screen_notifications_title)
                                .forEachIndexed { i, title ->
                                    Tab(selected = tab == i, onClick = { tab = i }, text = { Text(stringResource(title)) })
                                }
                        }
                        // Every screen gets the same 24 dp padding.
                        val screen = Modifier.padding(24.dp)
                        // Index 2, or any index other than 0 and 1, shows notifications.
                        when (tab) {
                            0 -> SearchPlaceholder(screen)
                            1 -> MessagesPlaceholder(screen)
                            else -> NotificationsPlaceholder(screen)
                        }
                    }
                }
            }
        }
    }
