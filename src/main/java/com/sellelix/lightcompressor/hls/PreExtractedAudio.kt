/*
 * Reads a source's first audio track fully into memory on the IO dispatcher. It keeps the track's
 * MediaFormat and every sample with its presentation time, so the samples can be used again
 * without reopening the source.
 */
package com.sellelix.lightcompressor.hls

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.nio.ByteBuffer

/** The source's audio track, read once so that every rendition can mux the same samples. */
class PreExtractedAudio(val format: MediaFormat, val samples: List<Sample>) {
    class Sample(val data: ByteArray, val presentationTimeUs: Long)
}

/**
 * Buffer size in bytes (1 MiB), used when the track format gives no KEY_MAX_INPUT_SIZE.
 */
private const val DEFAULT_MAX_SAMPLE_SIZE = 1 shl 20

/** Reads the audio track of the media at [uri], or returns null when it has none. */
internal suspend fun extractAudioSamples(context: Context, uri: Uri): PreExtractedAudio? =
    withContext(Dispatchers.IO) {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(context, uri, null)
            // Picks the first track whose MIME type starts with audio/. A track with no MIME
            // string is skipped.
            val track = (0 until extractor.trackCount).firstOrNull {
                extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("audio/") == true
            } ?: return@withContext null
            val format = extractor.getTrackFormat(track)
            extractor.selectTrack(track)
            val maxSize = if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE)
            } else {
                DEFAULT_MAX_SAMPLE_SIZE
            }
            val buffer = ByteBuffer.allocate(maxSize)
            val samples = mutableListOf<PreExtractedAudio.Sample>()
            while (true) {
                // Resets the position so that each read fills the shared buffer from index 0.
                buffer.clear()
                val size = extractor.readSampleData(buffer, 0)
                // A negative size means the selected track has no samples left.
                if (size < 0) break
                // Copies exactly size bytes into a new array, since the next read reuses the
                // buffer.
                val data = ByteArray(size)
                buffer.position(0)
                buffer.get(data)
                samples += PreExtractedAudio.Sample(data, extractor.sampleTime)
                extractor.advance()
            }
            PreExtractedAudio(format, samples)
        } finally {
            // Runs on every path, including the early null return and any thrown error.
            extractor.release()
        }
    }
