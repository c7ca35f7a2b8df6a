/*
 * Turns an exception into an HlsError for onFailure and delivers it on the main thread.
 */
package com.sellelix.lightcompressor

import com.sellelix.lightcompressor.hls.HlsError
import com.sellelix.lightcompressor.hls.HlsListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A null message becomes "Unknown error". Both rendition lists are left empty, so the error names
 * no rendition.
 */
internal suspend fun notifyFailure(listener: HlsListener, e: Exception) =
    withContext(Dispatchers.Main) {
        listener.onFailure(HlsError(e.message ?: "Unknown error", emptyList(), emptyList()))
    }
