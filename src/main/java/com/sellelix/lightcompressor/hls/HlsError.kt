package com.sellelix.lightcompressor.hls

/** Why a transcode failed, with the renditions that failed and those that were completed. */
data class HlsError(
    val message: String,
    val failedRenditions: List<Rendition>,
    val completedRenditions: List<Rendition>,
)
