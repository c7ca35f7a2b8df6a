/*
 * Calls each notify helper with a recording SimpleHlsListener and compares the recorded callbacks,
 * in order, against expected lists. Each record is the callback name, then its arguments, then
 * whether it ran on the Swing event dispatch thread. Because every expected entry ends in true,
 * each helper must deliver its callback on that thread, even though the tests themselves run
 * inside runBlocking. The calls list and the renditions a and b are per-instance fields, so each
 * test starts with an empty list.
 */
package com.sellelix.lightcompressor

import com.sellelix.lightcompressor.hls.HlsError
import com.sellelix.lightcompressor.hls.HlsLadder
import com.sellelix.lightcompressor.hls.HlsRenditionSummary
import com.sellelix.lightcompressor.hls.Rendition
import com.sellelix.lightcompressor.hls.SimpleHlsListener
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import javax.swing.SwingUtilities

class NotifyHelpersTest {
    private val calls = mutableListOf<List<Any>>()
    private val a = Rendition()
    private val b = Rendition()

    /** Records each callback with its arguments and whether it ran on the main (Swing) thread. */
    private val listener = object : SimpleHlsListener() {
        private fun record(vararg call: Any) {
            // The vararg is spread first and the thread flag appended last. For example,
            // record("start", 2) on the dispatch thread stores ["start", 2, true].
            calls += listOf(*call, SwingUtilities.isEventDispatchThread())
        }

        override fun onStart(renditionCount: Int) = record("start", renditionCount)
        override fun onRenditionStart(rendition: Rendition) = record("renditionStart", rendition)
        override fun onRenditionComplete(rendition: Rendition, summary: HlsRenditionSummary) =
            record("renditionComplete", rendition, summary)
        override fun onComplete(masterPlaylist: String) = record("complete", masterPlaylist)
        override fun onFailure(error: HlsError) = record("failure", error)
        override fun onCancelled() = record("cancelled")
    }

    /**
     * Builds the expected onFailure record for a message and a failed-rendition list, with an
     * empty second list and the main-thread flag true.
     */
    private fun failure(message: String, failed: List<Rendition> = emptyList()) =
        listOf("failure", HlsError(message, failed, emptyList()), true)

    @Test
    fun failuresReachTheListenerOnMain() = runBlocking {
        notifyAllFailed(listener, listOf(a, b))
        notifyFailure(listener, IllegalStateException("decoder died"))
        // An exception with no message is expected to be reported as "Unknown error".
        notifyFailure(listener, Exception())
        // The source height 720 is expected to appear in the message as "(720p)".
        notifyNoMatchingRenditions(listener, HlsPreparer.SourceInfo(720))
        assertEquals(
            listOf(
                failure("All renditions failed", listOf(a, b)),
                failure("decoder died"),
                failure("Unknown error"),
                failure("No renditions match source resolution (720p)"),
            ),
            calls,
        )
    }

    @Test
    fun progressAndOutcomeReachTheListenerOnMain() = runBlocking {
        val summary = HlsRenditionSummary()
        // A ladder of two renditions is expected to reach onStart as the count 2.
        notifyStart(listener, HlsLadder(listOf(a, b)))
        notifyRenditionStart(listener, a)
        notifyRenditionComplete(listener, a, summary)
        notifyComplete(listener, "#EXTM3U")
        notifyCancelled(listener)
        // notifyCancelledAtStart is expected to produce the same onCancelled record as
        // notifyCancelled.
        notifyCancelledAtStart(listener)
        assertEquals(
            listOf(
                listOf("start", 2, true),
                listOf("renditionStart", a, true),
                listOf("renditionComplete", a, summary, true),
                listOf("complete", "#EXTM3U", true),
                listOf("cancelled", true),
                listOf("cancelled", true),
            ),
            calls,
        )
    }
}
