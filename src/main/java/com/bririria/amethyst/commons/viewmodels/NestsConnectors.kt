package com.bririria.amethyst.commons.viewmodels

import com.bririria.nestsclient.AudioBroadcastConfig
import com.bririria.nestsclient.MoqLiteNestsSpeaker
import com.bririria.nestsclient.NestsSpeaker
import com.bririria.nestsclient.audio.AudioCapture
import com.bririria.nestsclient.audio.OpusEncoder
import com.bririria.nestsclient.transport.WebTransportSession
import kotlinx.coroutines.CoroutineScope

/** Connects the room's listener; its members come with the room's view model, which this slice does not hold. */
interface NestsListenerConnector

object DefaultNestsListenerConnectorImpl : NestsListenerConnector

/** Connects a speaker that publishes this user's [broadcast] to the room's relay over [transport]. */
interface NestsSpeakerConnector {
    fun connect(
        transport: WebTransportSession,
        scope: CoroutineScope,
        broadcast: String,
        captureFactory: () -> AudioCapture,
        encoderFactory: () -> OpusEncoder,
        broadcastConfig: AudioBroadcastConfig = AudioBroadcastConfig(),
    ): NestsSpeaker
}

/** Speakers over a moq-lite session. */
object DefaultNestsSpeakerConnectorImpl : NestsSpeakerConnector {
    override fun connect(
        transport: WebTransportSession,
        scope: CoroutineScope,
        broadcast: String,
        captureFactory: () -> AudioCapture,
        encoderFactory: () -> OpusEncoder,
        broadcastConfig: AudioBroadcastConfig,
    ): NestsSpeaker = MoqLiteNestsSpeaker(transport, scope, broadcast, captureFactory, encoderFactory, broadcastConfig)
}
