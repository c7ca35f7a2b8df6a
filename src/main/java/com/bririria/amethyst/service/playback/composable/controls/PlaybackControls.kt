package com.bririria.amethyst.service.playback.composable.controls

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.bririria.amethyst.commons.icons.symbols.Icon
import com.bririria.amethyst.commons.icons.symbols.MaterialSymbol
import com.bririria.amethyst.commons.icons.symbols.solidShape
import com.bririria.amethyst.model.VideoPlayerAction
import com.bririria.amethyst.ui.theme.Size20Modifier
import kotlinx.collections.immutable.ImmutableList

// Placeholder art, one solid shape each.
private val SpeakerShape = solidShape("Speaker", Color.Black, 3f, 9f, 7f, 9f, 12f, 4f, 12f, 20f, 7f, 15f, 3f, 15f)
private val PlayShape = solidShape("Play", Color.Black, 7f, 4f, 20f, 12f, 7f, 20f)
private val PauseShape = solidShape("Pause", Color.Black, 6f, 5f, 18f, 5f, 18f, 19f, 6f, 19f)
private val ShareShape = solidShape("Share", Color.Black, 12f, 3f, 20f, 11f, 15f, 11f, 15f, 20f, 9f, 20f, 9f, 11f, 4f, 11f)
private val SkipForwardShape = solidShape("SkipForward", Color.Black, 4f, 5f, 12f, 11f, 12f, 5f, 20f, 12f, 12f, 19f, 12f, 13f, 4f, 19f)
private val SkipBackShape = solidShape("SkipBack", Color.Black, 20f, 5f, 12f, 11f, 12f, 5f, 4f, 12f, 12f, 19f, 12f, 13f, 20f, 19f)

/** A control button: its icon and, as its art is a placeholder, a word. */
@Composable
private fun ControlButton(
    word: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    icon: @Composable () -> Unit,
) = TextButton(onClick, modifier, enabled, colors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.onBackground)) {
    icon()
    Text(word, Modifier.padding(start = 4.dp))
}

@Composable
private fun ControlIcon(
    shape: ImageVector,
    tint: Color = LocalContentColor.current,
) = Icon(shape, null, Size20Modifier, tint)

/** Asks to mute or unmute: a click reports the new muted state to [onMuteClick]; disabled when not [isMuteable]. */
@Composable
fun MuteButton(
    isMuted: MutableState<Boolean>,
    isMuteable: Boolean,
    modifier: Modifier,
    onMuteClick: (Boolean) -> Unit,
) = ControlButton(if (isMuted.value) "Unmute" else "Mute", { onMuteClick(!isMuted.value) }, modifier, isMuteable) {
    ControlIcon(SpeakerShape, if (isMuted.value) MaterialTheme.colorScheme.error else LocalContentColor.current)
}

/** Plays or pauses, shown while the controls are [controllerVisible]: Pause when [isPlaying], else Play. */
@Composable
fun AnimatedPlayPauseButton(
    controllerVisible: MutableState<Boolean>,
    modifier: Modifier,
    isPlaying: Boolean,
    onClick: () -> Unit,
) = AnimatedVisibility(controllerVisible.value, modifier) {
    ControlButton(if (isPlaying) "Pause" else "Play", onClick) { ControlIcon(if (isPlaying) PauseShape else PlayShape) }
}

/**
 * Share, shown while the controls are [controllerVisible]. A click opens [innerAction], the share options, which gets
 * whether it is open and a callback that closes it.
 */
@Composable
fun AnimatedShareButton(
    controllerVisible: MutableState<Boolean>,
    modifier: Modifier,
    innerAction: @Composable (MutableState<Boolean>, () -> Unit) -> Unit,
) {
    val popupExpanded = remember { mutableStateOf(false) }
    AnimatedVisibility(controllerVisible.value, modifier) {
        ControlButton("Share", { popupExpanded.value = true }) { ControlIcon(ShareShape) }
    }
    innerAction(popupExpanded) { popupExpanded.value = false }
}

/** Skips forward, or back when [back]; disabled unless [enabled]. */
@Composable
fun SkipButton(
    enabled: Boolean,
    back: Boolean,
    onClick: () -> Unit,
) = ControlButton(if (back) "Skip back" else "Skip forward", onClick, enabled = enabled) {
    ControlIcon(if (back) SkipBackShape else SkipForwardShape)
}

/** Puts the video in a picture-in-picture window: hides the controls and calls [onClick]. */
@Composable
fun PictureInPictureButton(
    controllerVisible: MutableState<Boolean>,
    modifier: Modifier,
    onClick: () -> Unit,
) = ControlButton(
    "PiP",
    {
        controllerVisible.value = false
        onClick()
    },
    modifier,
    icon = ComposableSingletonsPictureInPictureButton.pictureInPictureIcon,
)

/** Its words are the action's name in words: PictureInPicture is "Picture in picture". */
private val VideoPlayerAction.label
    get() = name.replace(Regex("(?<!^)([A-Z])"), " $1").lowercase().replaceFirstChar { it.uppercase() }

/**
 * A button whose menu lists [actions]; choosing one calls its callback, [onClick] for an action without its own. The
 * ShowMedia entry is offered only when [showMedia]; the Cast entry shows [castStatusSymbol]. Hovering shows [tooltip].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OverflowMenuButton(
    actions: ImmutableList<VideoPlayerAction>,
    showMedia: Boolean,
    onShowMedia: () -> Unit,
    onClick: (VideoPlayerAction) -> Unit,
    onCast: () -> Unit,
    onViewDescription: () -> Unit,
    onDownload: () -> Unit,
    onAltText: () -> Unit,
    onReport: () -> Unit,
    castStatusSymbol: MaterialSymbol,
    tooltip: String,
) {
    var expanded by remember { mutableStateOf(false) }
    Box {
        TooltipBox(TooltipDefaults.rememberPlainTooltipPositionProvider(), { PlainTooltip { Text(tooltip) } }, rememberTooltipState()) {
            ControlButton("More", { expanded = true }) { OverflowMenuMoreIcon() }
        }
        DropdownMenu(expanded, { expanded = false }) {
            actions.filter { it != VideoPlayerAction.ShowMedia || showMedia }.forEach { action ->
                DropdownMenuItem(
                    text = { Text(action.label) },
                    onClick = {
                        expanded = false
                        when (action) {
                            VideoPlayerAction.ShowMedia -> onShowMedia()
                            VideoPlayerAction.Cast -> onCast()
                            VideoPlayerAction.ViewDescription -> onViewDescription()
                            VideoPlayerAction.Download -> onDownload()
                            VideoPlayerAction.AltText -> onAltText()
                            VideoPlayerAction.Report -> onReport()
                            else -> onClick(action)
                        }
                    },
                    leadingIcon = if (action == VideoPlayerAction.Cast) ({ Icon(castStatusSymbol, null, Size20Modifier) }) else null,
                )
            }
        }
    }
}
