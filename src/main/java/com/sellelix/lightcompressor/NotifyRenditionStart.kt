/*
 * Announces on the main thread that encoding of one rendition is beginning, and suspends until
 * onRenditionStart returns.
 */
package com.sellelix.lightcompressor

import com.sellelix.lightcompressor.hls.HlsListener
import com.sellelix.lightcompressor.hls.Rendition

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyRenditionStart(listener: HlsListener, rendition: Rendition) =
    withContext(Dispatchers.Main) { listener.onRenditionStart(rendition) }
