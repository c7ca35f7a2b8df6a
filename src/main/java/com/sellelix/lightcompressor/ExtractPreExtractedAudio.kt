/*
 * Wraps extractAudioSamples so that callers here can obtain a PreExtractedAudio for a content Uri.
 */
package com.sellelix.lightcompressor

import android.content.Context
import android.net.Uri

import com.sellelix.lightcompressor.hls.PreExtractedAudio
import com.sellelix.lightcompressor.hls.extractAudioSamples

/**
 * A null result is returned unchanged.
 */
internal suspend fun extractPreExtractedAudio(context: Context, uri: Uri): PreExtractedAudio? =
    extractAudioSamples(context, uri)
