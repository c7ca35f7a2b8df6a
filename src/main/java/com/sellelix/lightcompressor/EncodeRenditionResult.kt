/*
 * Gives code in this package a suspending entry point that encodes one rendition by forwarding the
 * call to HlsTranscoder's encodeRendition.
 */
package com.sellelix.lightcompressor

import com.sellelix.lightcompressor.hls.HlsListener
import com.sellelix.lightcompressor.hls.HlsTranscoder
import com.sellelix.lightcompressor.hls.PreExtractedAudio
import com.sellelix.lightcompressor.hls.Rendition
import com.sellelix.lightcompressor.hls.RenditionResult

import java.io.File

/**
 * All six arguments pass through unchanged and in the same order, and the RenditionResult or any
 * exception comes straight from encodeRendition.
 */
internal suspend fun HlsTranscoder.encodeRenditionResult(
    rendition: Rendition,
    actualWidth: Int,
    actualHeight: Int,
    listener: HlsListener,
    tempDir: File,
    preExtractedAudio: PreExtractedAudio?
): RenditionResult =
    encodeRendition(
        rendition,
        actualWidth,
        actualHeight,
        listener,
        tempDir,
        preExtractedAudio
    )
