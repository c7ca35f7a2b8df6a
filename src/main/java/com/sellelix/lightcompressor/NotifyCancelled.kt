/*
 * Switches to the main dispatcher to call onCancelled and suspends the caller until the callback
 * returns.
 */
package com.sellelix.lightcompressor

import com.sellelix.lightcompressor.hls.HlsListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun notifyCancelled(listener: HlsListener) =
    withContext(Dispatchers.Main) { listener.onCancelled() }
