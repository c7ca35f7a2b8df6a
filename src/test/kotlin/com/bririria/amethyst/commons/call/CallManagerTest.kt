/*
 * Drives CallManager through outgoing, incoming and multi-peer calls. Each event it publishes is
 * captured in sent, and the tests check both the state flow and who each event is addressed to.
 * summary reduces an event to its kind, p tag, call-id and content, so whole event sequences can
 * be compared as lists.
 */
package com.bririria.amethyst.commons.call

import com.bririria.amethyst.commons.call.CallManager.Companion.KIND_HANGUP
import com.bririria.amethyst.commons.call.CallManager.Companion.KIND_OFFER
import com.bririria.amethyst.commons.call.CallManager.Companion.KIND_REJECT
import com.bririria.quartz.nip01Core.core.Event
import com.bririria.quartz.nipACWebRtcCalls.tags.CallType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class CallManagerTest {
    private val sent = mutableListOf<Event>()
    private val manager = CallManager { sent += it }

    /**
     * Returns the values after the name of the one tag with that name. single throws if the tag is
     * missing or repeated.
     */
    private fun Event.tag(name: String) = tags.single { it[0] == name }.drop(1)

    private fun Event.summary() = listOf(kind, tag("p").single(), tag("call-id").single(), content)

    @Test
    fun outgoingCallOffersConnectsAndHangsUpOnEveryPeer() = runBlocking {
        manager.publishOfferToPeer("bob", setOf("bob", "carol"), CallType.VIDEO, "call1", "offer-sdp")
        assertEquals(CallState.Offering, manager.state.value)
        val offer = sent.single()
        assertEquals(listOf(KIND_OFFER, "bob", "call1", "offer-sdp"), offer.summary())
        assertEquals(listOf("video"), offer.tag("call-type"))
        assertEquals(listOf("bob", "carol"), offer.tag("participants"))

        manager.onPeerConnected()
        assertEquals(CallState.Connected, manager.state.value)

        // Cleared so that only the hang-up events are compared.
        sent.clear()
        manager.hangup()
        assertEquals(CallState.Ended, manager.state.value)
        // Hang-up goes to every participant listed in the offer, in set order, with empty content.
        assertEquals(
            listOf(listOf(KIND_HANGUP, "bob", "call1", ""), listOf(KIND_HANGUP, "carol", "call1", "")),
            sent.map { it.summary() },
        )

        // An ended call neither connects again nor sends a second hang-up.
        sent.clear()
        manager.onPeerConnected()
        manager.hangup()
        assertEquals(CallState.Ended, manager.state.value)
        assertEquals(emptyList<Event>(), sent)
    }

    @Test
    fun rejectingAnIncomingCallTellsTheCaller() = runBlocking {
        manager.onIncomingCall("alice", "call2", CallType.VOICE)
        assertEquals(CallState.Incoming, manager.state.value)
        manager.rejectCall()
        assertEquals(CallState.Ended, manager.state.value)
        // Rejection goes only to the caller, with empty content.
        assertEquals(listOf(listOf(KIND_REJECT, "alice", "call2", "")), sent.map { it.summary() })
    }

    @Test
    fun anotherOfferOfTheSameCallKeepsItsStateAndAddsThePeer() = runBlocking {
        // A second offer with the same call id, sent while Connected, does not reset the state to
        // Offering. Its participants tag carries bob from the first offer plus carol.
        manager.publishOfferToPeer("bob", setOf("bob"), CallType.VOICE, "call1", "sdp")
        manager.onPeerConnected()
        manager.publishOfferToPeer("carol", setOf("carol"), CallType.VOICE, "call1", "sdp")
        assertEquals(CallState.Connected, manager.state.value)
        assertEquals(listOf("bob", "carol"), sent.last().tag("participants"))
    }

    @Test
    fun hangingUpAnIncomingCallAlsoTellsAPeerAnsweredMidCall() = runBlocking {
        manager.onIncomingCall("alice", "call3", CallType.VOICE)
        // Answering carol mid-call makes her a peer, so the hang-up reaches both the caller and
        // carol.
        manager.publishAnswerToPeer("carol", "answer-sdp")
        sent.clear()
        manager.hangup()
        assertEquals(
            listOf(listOf(KIND_HANGUP, "alice", "call3", ""), listOf(KIND_HANGUP, "carol", "call3", "")),
            sent.map { it.summary() },
        )
    }
}
