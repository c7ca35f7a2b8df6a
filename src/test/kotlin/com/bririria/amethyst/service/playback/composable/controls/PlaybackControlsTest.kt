/*
 * Exercises the video player's controls through their visible text and content descriptions: mute,
 * play-pause, share, skip, picture in picture, the overflow menu and the quality icon. Each test
 * hands a control its state and callbacks, then checks what it shows and reports.
 */
package com.bririria.amethyst.service.playback.composable.controls

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.bririria.amethyst.commons.icons.symbols.MaterialSymbols
import com.bririria.amethyst.model.VideoPlayerAction
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test

class PlaybackControlsTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun muteReportsTheNewStateThatTheCallerKeeps() {
        // Starts muted, so the button first reads Unmute. The callback writes the new value back,
        // which flips the label.
        val muted = mutableStateOf(true)
        val reports = mutableListOf<Boolean>()
        compose.setContent {
            MuteButton(muted, isMuteable = true, Modifier) {
                reports += it
                muted.value = it
            }
        }

        compose.onNodeWithText("Unmute").performClick()
        compose.onNodeWithText("Mute").performClick()
        // Each click reports the negation of the state the button was shown with.
        assertEquals(listOf(false, true), reports)
    }

    @Test
    fun muteIsDisabledWhenNotMuteable() {
        compose.setContent { MuteButton(mutableStateOf(false), isMuteable = false, Modifier) {} }

        // The state is unmuted, so the label is Mute, and isMuteable false disables it.
        compose.onNodeWithText("Mute").assertIsNotEnabled()
    }

    @Test
    fun playPauseShowsTheStateAndHidesWithTheControls() {
        val visible = mutableStateOf(true)
        var playing by mutableStateOf(false)
        // The click lambda flips playing, which recomposes the button to show Pause.
        compose.setContent { AnimatedPlayPauseButton(visible, Modifier, playing) { playing = !playing } }

        compose.onNodeWithText("Play").performClick()
        compose.onNodeWithText("Pause").assertExists()
        // With visible false, the Pause node must leave the tree, not just fade.
        visible.value = false
        compose.onNodeWithText("Pause").assertDoesNotExist()
    }

    @Test
    fun shareOpensItsOptionsWhichCloseThemselves() {
        compose.setContent {
            // The options lambda gets the open state and a close callback. Here it shows an
            // Options button that closes the options itself.
            AnimatedShareButton(mutableStateOf(true), Modifier) { open, close ->
                if (open.value) TextButton(close) { Text("Options") }
            }
        }

        compose.onNodeWithText("Options").assertDoesNotExist()
        compose.onNodeWithText("Share").performClick()
        compose.onNodeWithText("Options").performClick()
        // Clicking Options called close, so the options have left the tree.
        compose.onNodeWithText("Options").assertDoesNotExist()
    }

    @Test
    fun skipCallsBackOnlyWhenEnabled() {
        var skips = 0
        compose.setContent {
            Column {
                // Only one of the two buttons is enabled, and the test expects that one to be
                // labelled Skip forward.
                SkipButton(true, false) { skips++ }
                SkipButton(false, true) { skips++ }
            }
        }

        compose.onNodeWithText("Skip forward").performClick()
        // Clicking the disabled button must not add to skips, so the count stays at 1.
        compose.onNodeWithText("Skip back").assertIsNotEnabled().performClick()
        assertEquals(1, skips)
    }

    @Test
    fun pictureInPictureHidesTheControlsAndCallsBack() {
        val visible = mutableStateOf(true)
        var entered = 0
        compose.setContent { PictureInPictureButton(visible, Modifier) { entered++ } }

        compose.onNodeWithContentDescription("Picture in picture").performClick()
        // Entering picture in picture both calls back and sets visible to false.
        assertEquals(1, entered)
        assertFalse(visible.value)
    }

    @Test
    fun overflowMenuListsTheActionsAndCallsTheChosenOnesCallback() {
        val calls = mutableListOf<String>()
        compose.setContent {
            OverflowMenuButton(
                actions = persistentListOf(VideoPlayerAction.Share, VideoPlayerAction.Download, VideoPlayerAction.ShowMedia),
                showMedia = false,
                onShowMedia = { calls += "show media" },
                onClick = { calls += it.name },
                onCast = {},
                onViewDescription = {},
                onDownload = { calls += "download" },
                onAltText = {},
                onReport = {},
                castStatusSymbol = MaterialSymbols.Cast,
                tooltip = "",
            )
        }

        compose.onNodeWithContentDescription("More options").performClick()
        // ShowMedia is not offered while showMedia is false.
        compose.onNodeWithText("Show media").assertDoesNotExist()
        // Download goes to onDownload rather than onClick, and the menu closes after it.
        compose.onNodeWithText("Download").performClick()
        compose.onNodeWithText("Download").assertDoesNotExist()
        // Share is reached through a More entry, and its click goes to onClick with the action,
        // recorded by name.
        compose.onNodeWithText("More").performClick()
        compose.onNodeWithText("Share").performClick()
        assertEquals(listOf("download", "Share"), calls)
    }

    @Test
    fun videoQualityIconIsDescribedByItsString() {
        // The quality icon singleton is composed on its own to check that it carries its content
        // description.
        compose.setContent { ComposableSingletonsVideoQualityButton.videoQualityIcon() }

        compose.onNodeWithContentDescription("Video quality").assertExists()
    }
}
