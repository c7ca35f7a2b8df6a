// Stand-in for the WebTransport link to an audio-room relay: an in-memory pair of ends, no network.
package com.bririria.nestsclient.transport

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/** The sending half of a stream: what is written reaches the other end in order, until [finish]. */
open class WebTransportSendStream internal constructor(private val out: Channel<ByteArray>) {
    suspend fun write(bytes: ByteArray) = out.send(bytes)

    fun finish() {
        out.close()
    }
}

/** A stream both ends write on; [incoming] gives the chunks that the other end writes, until it finishes. */
class WebTransportBidiStream internal constructor(
    out: Channel<ByteArray>,
    inbound: Channel<ByteArray>,
) : WebTransportSendStream(out) {
    val incoming: Flow<ByteArray> = inbound.receiveAsFlow()
}

/** One end of the link: the streams it opens arrive at the other end. */
class WebTransportSession private constructor() {
    private lateinit var peer: WebTransportSession
    private val bidis = Channel<WebTransportBidiStream>(Channel.UNLIMITED)
    private val unis = Channel<Flow<ByteArray>>(Channel.UNLIMITED)

    val incomingBidiStreams: ReceiveChannel<WebTransportBidiStream> get() = bidis

    /** Each uni stream that the other end opens, as the chunks written on it. */
    val incomingUniStreams: ReceiveChannel<Flow<ByteArray>> get() = unis

    fun openBidiStream(): WebTransportBidiStream {
        val there = Channel<ByteArray>(Channel.UNLIMITED)
        val back = Channel<ByteArray>(Channel.UNLIMITED)
        peer.bidis.trySend(WebTransportBidiStream(back, there))
        return WebTransportBidiStream(there, back)
    }

    fun openUniStream(): WebTransportSendStream {
        val there = Channel<ByteArray>(Channel.UNLIMITED)
        peer.unis.trySend(there.receiveAsFlow())
        return WebTransportSendStream(there)
    }

    companion object {
        /** Two linked ends, such as a client and its relay. */
        fun pair(): Pair<WebTransportSession, WebTransportSession> {
            val a = WebTransportSession()
            val b = WebTransportSession()
            a.peer = b
            b.peer = a
            return a to b
        }
    }
}
