/*
 * Tests extractPreExtractedAudio against Robolectric's ShadowMediaExtractor. Tracks are registered
 * on a DataSource built from the same context and uri that the function is later called with. Each
 * test first adds a video track, so any audio track is never the first track. One test checks that
 * the found format and sample chunking come back; the other checks that a source with no audio
 * track yields null.
 */
package com.sellelix.lightcompressor

import android.media.MediaFormat
import android.net.Uri
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ExtractPreExtractedAudioTest {
    private val context = RuntimeEnvironment.getApplication()
    private val uri = Uri.parse("content://media/video/1")
    private val source = DataSource.toDataSource(context, uri)

    private fun addVideoTrack() =
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 1280, 720), ByteArray(32) { 7 })

    @Test
    fun readsTheAudioTrackInSamplesOfItsMaxInputSize() {
        addVideoTrack()
        val format = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2)
        // With a max input size of 4 and 10 bytes (0 to 9), the expected samples are 0 to 3, 4 to
        // 7 and a short final 8 to 9. So samples are read in reads of at most this size, and the
        // last one is not padded.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4)
        ShadowMediaExtractor.addTrack(source, format, ByteArray(10) { it.toByte() })

        val audio = runBlocking { extractPreExtractedAudio(context, uri) }!!

        // assertSame requires the very MediaFormat instance registered on the extractor to be
        // returned, not an equal copy.
        assertSame(format, audio.format)
        assertArrayEquals(
            arrayOf(byteArrayOf(0, 1, 2, 3), byteArrayOf(4, 5, 6, 7), byteArrayOf(8, 9)),
            audio.samples.map { it.data }.toTypedArray(),
        )
    }

    @Test
    fun aSourceWithoutAudioGivesNull() {
        addVideoTrack()
        assertNull(runBlocking { extractPreExtractedAudio(context, uri) })
    }
}
