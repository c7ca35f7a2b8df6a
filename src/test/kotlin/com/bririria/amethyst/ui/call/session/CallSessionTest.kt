/*
 * Drives a CallSession built on the Robolectric application, a CallManager whose callback records
 * every Event it is given into sent, and a CallMediaManager. The signaling helpers are checked to
 * publish exactly one event with the expected kind, a "p" tag for the peer and the SDP text as
 * content. The session helpers are checked for opening per-peer sessions, setting up media tracks,
 * closing only one peer, and how the connect watcher changes call state and starts the foreground
 * service.
 */
package com.bririria.amethyst.ui.call.session

import com.bririria.amethyst.commons.call.CallManager
import com.bririria.amethyst.commons.call.CallManager.Companion.KIND_ANSWER
import com.bririria.amethyst.commons.call.CallManager.Companion.KIND_INVITE
import com.bririria.amethyst.commons.call.CallManager.Companion.KIND_OFFER
import com.bririria.amethyst.commons.call.CallManager.Companion.KIND_RENEGOTIATE
import com.bririria.amethyst.commons.call.CallManager.Companion.KIND_RENEGOTIATE_ANSWER
import com.bririria.amethyst.commons.call.CallState
import com.bririria.amethyst.service.call.CallForegroundService
import com.bririria.amethyst.service.call.CallMediaManager
import com.bririria.quartz.nip01Core.core.Event
import com.bririria.quartz.nipACWebRtcCalls.tags.CallType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.webrtc.SessionDescription

@RunWith(RobolectricTestRunner::class)
class CallSessionTest {
    /**
     * Filled by the CallManager callback; the signaling test clears it before each step.
     */
    private val sent = mutableListOf<Event>()
    private val app = RuntimeEnvironment.getApplication()
    private val session = CallSession(app, CallManager { sent += it }, CallMediaManager())
    /**
     * Its text "v=0" is the content every published signaling event is expected to carry.
     */
    private val sdp = SessionDescription(SessionDescription.Type.OFFER, "v=0")

    /**
     * Starts a voice call "call1" to bob with the shared offer. It is used as a signaling step and
     * as setup for the connect tests.
     */
    private suspend fun offerToBob() = InitiatePeerOffer(session, "bob", setOf("bob"), CallType.VOICE, "call1", sdp)()

    @Test
    fun eachSignalingStepReachesTheCallManagerWithItsMessageAndPeer() = runBlocking {
        // Each pair holds the event kind expected and the step that should publish it.
        // ApplyRenegotiationOffer takes the raw "v=0" text, yet it still has to answer with that
        // same content.
        val steps = listOf<Pair<Int, suspend () -> Unit>>(
            KIND_OFFER to { offerToBob() },
            KIND_OFFER to { CreateAndOfferToPeer(session, "bob", sdp)() },
            KIND_INVITE to { InvitePeer(session, "bob", sdp)() },
            KIND_RENEGOTIATE to { RenegotiationSender(session, sdp, "bob")() },
            KIND_RENEGOTIATE to { session.sendRenegotiation(sdp, "bob") },
            KIND_RENEGOTIATE_ANSWER to { ApplyRenegotiationOffer(session, "v=0", "bob")() },
            KIND_ANSWER to { session.publishAnswer("bob", sdp) },
        )
        for ((kind, step) in steps) {
            // With the list cleared, single() fails if a step publishes nothing or more than one
            // event.
            sent.clear()
            step()
            val event = sent.single()
            // Flattening the kind, the first tag's entries and the content into one list checks
            // all of them in one assertion; the first tag must be exactly ["p", "bob"].
            assertEquals(listOf(kind, "p", "bob", "v=0"), listOf(event.kind) + event.tags[0] + event.content)
        }
    }

    @Test
    fun sessionStepsOpenPeerConnectionsAndLocalMedia() = runBlocking {
        // Each way of creating a session must return one bound to the peer key it was given.
        assertEquals("alice", AcceptWebRtcSession(session, "alice")().peerPubKey)
        assertEquals("bob", InitiateWebRtcSession(session, "bob")().peerPubKey)
        assertEquals("carol", session.createWebRtcSessionForInvite("carol").peerPubKey)
        assertEquals("dave", session.createWebRtcSessionForOffer("dave").peerPubKey)

        // After a video setup both tracks exist; the voice setup that follows on the same session
        // leaves the video track null.
        InitiateMediaSetup(session, CallType.VIDEO)()
        assertNotNull(session.mediaManager.audioTrack)
        assertNotNull(session.mediaManager.videoTrack)
        InitiateMediaSetup(session, CallType.VOICE)()
        assertNotNull(session.mediaManager.audioTrack)
        assertNull(session.mediaManager.videoTrack)
    }

    @Test
    fun aDisconnectedPeerLosesOnlyItsOwnConnection() = runBlocking {
        val alice = session.createWebRtcSession("alice")
        val bob = session.createWebRtcSession("bob")
        // Only alice's session may close; bob's, created on the same CallSession, stays open.
        PeerDisconnectedNotifier(session, "alice")()
        assertTrue(alice.closed)
        assertFalse(bob.closed)
    }

    @Test
    fun aConnectedCallStartsTheForegroundService() = runBlocking {
        offerToBob()
        // After the offer, the watcher moves the state to Connected, and the shadow application
        // records CallForegroundService as the next service started.
        PeerConnectedWatcher(session)()
        assertEquals(CallState.Connected, session.callManager.state.value)
        assertEquals(CallForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    fun aClosedSessionIgnoresALateConnect() = runBlocking {
        offerToBob()
        // Closing before the watcher runs keeps the state at Offering, where the offer left it,
        // and no service is started.
        session.close()
        PeerConnectedWatcher(session)()
        assertEquals(CallState.Offering, session.callManager.state.value)
        assertNull(shadowOf(app).nextStartedService)
    }
}
