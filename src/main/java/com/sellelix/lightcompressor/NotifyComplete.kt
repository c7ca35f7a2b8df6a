/*
 * Hands the master playlist string to onComplete on the main thread and suspends the caller until
 * the callback returns.
 */
package com.sellelix.lightcompressor

import com.sellelix.lightcompressor.hls.HlsListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyComplete(listener: HlsListener, masterPlaylist: String) =
    withContext(Dispatchers.Main) { listener.onComplete(masterPlaylist) }
