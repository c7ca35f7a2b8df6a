/*
 * Checks that JSON with no location field decodes to an item placed in the overflow menu.
 */
package com.bririria.amethyst.model

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

class VideoPlayerButtonItemTest {
    @Test
    fun withoutALocationItIsInTheOverflowMenu() {
        val item = Json.decodeFromString<VideoPlayerButtonItem>("""{"action":"PictureInPicture"}""")

        assertEquals(VideoPlayerButtonItem(VideoPlayerAction.PictureInPicture, VideoButtonLocation.OverflowMenu), item)
    }
}
