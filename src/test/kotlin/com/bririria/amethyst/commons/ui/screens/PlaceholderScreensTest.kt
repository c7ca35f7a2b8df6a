/*
 * Composes the three placeholder screens and checks that each one shows its title and description
 * strings.
 */
package com.bririria.amethyst.commons.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test

class PlaceholderScreensTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun placeholderScreensShowTitlesAndDescriptionsFromTheResourceFile() {
        // The Column keeps all three screens in one composition, so each text can be found at
        // once.
        compose.setContent {
            Column {
                SearchPlaceholder()
                MessagesPlaceholder()
                NotificationsPlaceholder()
            }
        }
        // These are exact texts, so any change to the resource strings changes what this test
        // expects.
        listOf(
            "Search",
            "Search for users, notes and hashtags.",
            "Messages",
            "Your private direct messages will appear here.",
            "Notifications",
            "Replies, mentions and reactions will appear here.",
        ).forEach { compose.onNodeWithText(it).assertExists() }
    }
}
