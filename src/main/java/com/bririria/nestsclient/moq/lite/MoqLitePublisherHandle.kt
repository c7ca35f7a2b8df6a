package com.bririria.nestsclient.moq.lite

/** A track that this session publishes, sent as groups of frames. */
interface MoqLitePublisherHandle {
    /** Sequence number of the next group to start. */
    val nextSequence: Long

    /** Adds [payload] as a frame to the current group, starting one if none is open; false when no subscriber took it. */
    suspend fun send(payload: ByteArray): Boolean

    /** Ends the current group, if one is open. */
    suspend fun endGroup()

    /** Ends the track: closes its open group and announces the broadcast's end unless another track still carries it. */
    suspend fun close()

    /** [listener] runs each time a subscriber joins. */
    fun setOnNewSubscriber(listener: suspend () -> Unit)
}
