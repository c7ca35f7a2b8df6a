/*
 * Signals the start of the job on the main thread with the ladder's rendition count, so a
 * three-rendition ladder gives onStart(3).
 */
package com.sellelix.lightcompressor

import com.sellelix.lightcompressor.hls.HlsLadder
import com.sellelix.lightcompressor.hls.HlsListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyStart(listener: HlsListener, ladder: HlsLadder) =
    withContext(Dispatchers.Main) { listener.onStart(ladder.renditions.size) }
