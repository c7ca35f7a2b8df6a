package com.sellelix.lightcompressor.hls

/** Per-segment metadata: file name and duration. */
data class SegmentInfo(
    val filename: String,
    val durationSeconds: Double,
)
