package com.bririria.amethyst.commons.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.skia.Image as SkiaImage
import java.net.URI

/**
 * A round avatar of [size]: the picture at [pictureUrl] once it has been read, else a disc in a
 * colour taken from the user's key [userHex].
 */
@Composable
fun UserAvatar(
    userHex: String,
    pictureUrl: String?,
    size: Dp,
    contentDescription: String?,
    modifier: Modifier = Modifier,
) {
    // Restarts whenever pictureUrl changes and starts at null, so the coloured disc shows while
    // the bytes load. A null URL never loads anything.
    val picture by produceState<ImageBitmap?>(null, pictureUrl) {
        value =
            pictureUrl?.let { url ->
                withContext(Dispatchers.IO) {
                    // A bad URI, a read error or undecodable bytes become null here, which leaves
                    // the disc in place instead of throwing.
                    runCatching { SkiaImage.makeFromEncoded(URI(url).toURL().readBytes()).toComposeImageBitmap() }.getOrNull()
                }
            }
    }
    // The picture and the fallback disc share one sized, circle-clipped modifier.
    val avatar = modifier.size(size).clip(CircleShape)
    // The disc's hue masks the hash to a non-negative value before taking it mod 360. For example,
    // a hash of -1 masks to 2147483647, which gives hue 127.
    picture?.let {
        Image(it, contentDescription, avatar, contentScale = ContentScale.Crop)
    } ?: Box(
        avatar
            .background(Color.hsv((userHex.hashCode() and Int.MAX_VALUE) % 360f, 0.5f, 0.8f))
            .semantics { contentDescription?.let { this.contentDescription = it } },
    )
}
