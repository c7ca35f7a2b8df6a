/*
 * Fails the job on the main thread when no rendition suits the source's resolution.
 */
package com.sellelix.lightcompressor

import com.sellelix.lightcompressor.hls.HlsError
import com.sellelix.lightcompressor.hls.HlsListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The message embeds sourceInfo.shortSide, so a shortSide of 720 gives "No renditions match source
 * resolution (720p)". Both lists are empty.
 */
internal suspend fun notifyNoMatchingRenditions(listener: HlsListener, sourceInfo: HlsPreparer.SourceInfo) =
    withContext(Dispatchers.Main) {
        listener.onFailure(
            HlsError(
                "No renditions match source resolution (${sourceInfo.shortSide}p)",
                emptyList(),
                emptyList()
            )
        )
    }
