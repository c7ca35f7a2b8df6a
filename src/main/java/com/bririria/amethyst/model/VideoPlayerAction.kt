package com.bririria.amethyst.model

import kotlinx.serialization.Serializable

/** An action of the video player that a button offers. */
@Serializable
enum class VideoPlayerAction {
    Share,
    Download,
    PictureInPicture,
    Cast,
    ShowMedia,
    ViewDescription,
    AltText,
    Report,
}
