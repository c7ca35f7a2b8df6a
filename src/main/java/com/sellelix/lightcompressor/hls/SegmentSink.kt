package com.sellelix.lightcompressor.hls

import com.sellelix.lightcompressor.muxer.Mp4SegmentWriter
import java.io.File
import java.io.FileNotFoundException

/**
 * Destination for the muxed init and media segments of one [Rendition].
 */
sealed class SegmentSink(
    protected val rendition: Rendition,
    protected val listener: HlsListener,
    protected val tempDir: File,
) {
    abstract val mediaSegmentCount: Int
    abstract val maxSegmentDurationSeconds: Double

    /** Writes a flushed media segment. */
    @Throws(FileNotFoundException::class)
    abstract fun writeMedia(writer: Mp4SegmentWriter, flushed: FlushedSegment)

    /** Writes the init segment. */
    @Throws(FileNotFoundException::class)
    abstract fun writeInit(writer: Mp4SegmentWriter)
    abstract fun finish()
    abstract fun buildPlaylist(targetDurationSeconds: Int): String
    abstract fun close()

    /**
     * Protected companion, so these constants are reachable from subclasses of this sealed class
     * but not from outside callers.
     */
    protected companion object {
        const val TAG = "SegmentSink"
        // Double so that dividing microseconds yields fractional seconds, e.g. 2_500_000 /
        // 1_000_000.0 = 2.5 rather than 2.
        const val MICROS_PER_SECOND = 1_000_000.0
    }
}
