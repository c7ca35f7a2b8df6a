/*
 * Turns a WebTransport session into a room speaker: a moq-lite session publishes tracks of one
 * named broadcast, and a StateFlow reports the speaker's state. startBroadcasting hands this
 * speaker, wrapped in a flow, to startReissuingBroadcast along with the capture and encoder
 * factories. The broadcaster then reports back through reportBroadcasting and
 * reportBroadcastTerminalFailure, and close marks the speaker Closed and cancels the job the
 * session runs under.
 */
package com.bririria.nestsclient

import com.bririria.nestsclient.audio.AudioCapture
import com.bririria.nestsclient.audio.OpusEncoder
import com.bririria.nestsclient.moq.lite.MoqLitePublisherHandle
import com.bririria.nestsclient.moq.lite.MoqLiteSession
import com.bririria.nestsclient.transport.WebTransportSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.plus

/** A speaker that publishes the broadcast [broadcast] on a moq-lite session over [transport]. */
class MoqLiteNestsSpeaker(
    transport: WebTransportSession,
    private val scope: CoroutineScope,
    private val broadcast: String,
    private val captureFactory: () -> AudioCapture,
    private val encoderFactory: () -> OpusEncoder,
    private val broadcastConfig: AudioBroadcastConfig = AudioBroadcastConfig(),
) : NestsSpeaker,
    HotSwappablePublisherSource {
    /**
     * A child of the scope's job, so cancelling the scope also ends the session, while close can
     * cancel this job alone without touching the caller's scope.
     */
    private val job = SupervisorJob(scope.coroutineContext[Job])
    private val session = MoqLiteSession(transport, scope + job)
    private val mutableState = MutableStateFlow<NestsSpeakerState>(NestsSpeakerState.Connected)
    override val state: StateFlow<NestsSpeakerState> = mutableState.asStateFlow()

    override suspend fun openPublisherForHotSwap(track: String, startSequence: Long): MoqLitePublisherHandle =
        session.publish(broadcast, track, startSequence)

    override fun reportBroadcasting(muted: Boolean) {
        // Each call replaces whatever state was there, Closed included.
        mutableState.value = NestsSpeakerState.Broadcasting(muted)
    }

    override fun reportBroadcastTerminalFailure() {
        mutableState.value = NestsSpeakerState.Failed("broadcast pipeline gave up")
    }

    /** A broadcast on this speaker alone. */
    override suspend fun startBroadcasting(onLevel: (Float) -> Unit): BroadcastHandle =
        startReissuingBroadcast(MutableStateFlow(this), scope, captureFactory, encoderFactory, broadcastConfig, onLevel)

    /** Stops answering the relay. */
    override suspend fun close() {
        mutableState.value = NestsSpeakerState.Closed
        job.cancel()
    }
}
