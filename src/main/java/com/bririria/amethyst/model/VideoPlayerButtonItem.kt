/*
 * Pairs a video player action with its button location, which defaults to the overflow menu.
 */
package com.bririria.amethyst.model

import kotlinx.serialization.Serializable

@Serializable
data class VideoPlayerButtonItem(
    val action: VideoPlayerAction,
    val location: VideoButtonLocation = VideoButtonLocation.OverflowMenu,
)
