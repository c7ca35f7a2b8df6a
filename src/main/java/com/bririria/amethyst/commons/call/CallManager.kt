package com.bririria.amethyst.commons.call

import com.bririria.quartz.nip01Core.core.Event
import com.bririria.quartz.nipACWebRtcCalls.tags.CallType
import com.bririria.quartz.utils.TimeUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Keeps the current call's [state] and sends its NIP-AC signaling: each message goes to one peer as one
 * event of the message's kind, tagged with the peer and the call, with the SDP as content. Events are
 * handed to [publish] unsigned (id, pubkey and sig empty): signing and relays belong to the app.
 */
class CallManager(private val publish: suspend (Event) -> Unit) {
    private val mutableState = MutableStateFlow<CallState>(CallState.Idle)
    val state: StateFlow<CallState> = mutableState.asStateFlow()

    private var callId = ""
    private var callType = CallType.VOICE
    private var peers = emptySet<String>()

    /** Offers the call [callId] to [peerPubKey]; a new [callId] starts an outgoing call with [peerPubKeys]. */
    suspend fun publishOfferToPeer(
        peerPubKey: String,
        peerPubKeys: Set<String>,
        callType: CallType,
        callId: String,
        sdp: String,
    ) {
        if (callId != this.callId) {
            this.callId = callId
            this.callType = callType
            peers = emptySet()
            mutableState.value = CallState.Offering
        }
        peers = peers + peerPubKeys
        offer(KIND_OFFER, peerPubKey, sdp)
    }

    /** Offers the current call to [peerPubKey]. */
    suspend fun publishOfferToPeer(peerPubKey: String, sdp: String) = offer(KIND_OFFER, peerPubKey, sdp)

    /** Invites [peerPubKey] into the current call. */
    suspend fun invitePeer(peerPubKey: String, sdp: String) = offer(KIND_INVITE, peerPubKey, sdp)

    suspend fun publishAnswerToPeer(peerPubKey: String, sdp: String) {
        peers = peers + peerPubKey
        send(KIND_ANSWER, peerPubKey, sdp)
    }

    suspend fun sendRenegotiation(sdp: String, peerPubKey: String) = send(KIND_RENEGOTIATE, peerPubKey, sdp)

    suspend fun sendRenegotiationAnswer(sdp: String, peerPubKey: String) = send(KIND_RENEGOTIATE_ANSWER, peerPubKey, sdp)

    /** A call [callId] of [callType] from [callerPubKey] rings. */
    fun onIncomingCall(callerPubKey: String, callId: String, callType: CallType) {
        this.callId = callId
        this.callType = callType
        peers = setOf(callerPubKey)
        mutableState.value = CallState.Incoming
    }

    /** A peer's connection came up: a ringing or offering call is now connected. */
    fun onPeerConnected() {
        if (state.value == CallState.Offering || state.value == CallState.Incoming) mutableState.value = CallState.Connected
    }

    /** Tells every peer of the call that it ended, and ends it. */
    suspend fun hangup() = end(KIND_HANGUP)

    /** Tells the caller that the call is declined, and ends it. */
    suspend fun rejectCall() = end(KIND_REJECT)

    private suspend fun end(kind: Int) {
        peers.forEach { send(kind, it, "") }
        peers = emptySet()
        mutableState.value = CallState.Ended
    }

    private suspend fun offer(kind: Int, peerPubKey: String, sdp: String) {
        peers = peers + peerPubKey
        send(kind, peerPubKey, sdp, arrayOf(CALL_TYPE_TAG, callType.value), arrayOf(PARTICIPANTS_TAG) + peers)
    }

    private suspend fun send(kind: Int, peerPubKey: String, content: String, vararg extraTags: Array<String>) {
        val tags = arrayOf(arrayOf("p", peerPubKey), arrayOf(CALL_ID_TAG, callId)) + extraTags
        publish(Event("", "", TimeUtils.now(), kind, tags, content, ""))
    }

    companion object {
        const val KIND_OFFER = 25050
        const val KIND_ANSWER = 25051
        const val KIND_HANGUP = 25053
        const val KIND_REJECT = 25054
        const val KIND_RENEGOTIATE = 25055
        const val KIND_RENEGOTIATE_ANSWER = 25056
        const val KIND_INVITE = 25057
        const val CALL_ID_TAG = "call-id"
        const val CALL_TYPE_TAG = "call-type"
        const val PARTICIPANTS_TAG = "participants"
    }
}
