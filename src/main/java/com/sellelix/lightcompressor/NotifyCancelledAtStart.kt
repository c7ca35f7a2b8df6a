/*
 * Calls onCancelled on the main thread exactly as notifyCancelled does, so a listener cannot tell
 * the two apart.
 */
package com.sellelix.lightcompressor

import com.sellelix.lightcompressor.hls.HlsListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyCancelledAtStart(listener: HlsListener) =
    withContext(Dispatchers.Main) { listener.onCancelled() }
