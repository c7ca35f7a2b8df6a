// Stand-in for the device's video codec pipeline behind HLS renditions (decode, scale, encode, mux into segments).
package com.sellelix.lightcompressor.hls

import java.io.File

/** Encodes nothing: it lets the HLS helpers run without the device's codecs. */
class HlsTranscoder {
    suspend fun encodeRendition(
        rendition: Rendition,
        actualWidth: Int,
        actualHeight: Int,
        listener: HlsListener,
        tempDir: File,
        preExtractedAudio: PreExtractedAudio?,
    ): RenditionResult = RenditionResult()
}
