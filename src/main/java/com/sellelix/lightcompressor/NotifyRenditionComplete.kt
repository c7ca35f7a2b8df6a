/*
 * Passes a finished rendition and its summary to onRenditionComplete on the main thread. Any
 * exception the listener throws propagates back to the suspended caller.
 */
package com.sellelix.lightcompressor

import com.sellelix.lightcompressor.hls.HlsListener
import com.sellelix.lightcompressor.hls.HlsRenditionSummary
import com.sellelix.lightcompressor.hls.Rendition

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyRenditionComplete(listener: HlsListener, rendition: Rendition, summary: HlsRenditionSummary) =
    withContext(Dispatchers.Main) { listener.onRenditionComplete(rendition, summary) }
