package com.bririria.amethyst.model

import kotlinx.serialization.Serializable

/** Where the video player shows a button: on its top bar or in its overflow menu. */
@Serializable
enum class VideoButtonLocation {
    TopBar,
    OverflowMenu,
}
