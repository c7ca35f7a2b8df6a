/*
 * Reports to the listener, on the main thread, that every attempted rendition failed.
 */
package com.sellelix.lightcompressor

import com.sellelix.lightcompressor.hls.HlsError
import com.sellelix.lightcompressor.hls.HlsListener
import com.sellelix.lightcompressor.hls.Rendition

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The failed renditions go into the error's first list and the second list stays empty. The caller
 * suspends until onFailure returns.
 */
internal suspend fun notifyAllFailed(listener: HlsListener, failed: List<Rendition>) =
    withContext(Dispatchers.Main) {
        listener.onFailure(HlsError("All renditions failed", failed, emptyList()))
    }
