/*
 * Holds RFC 9000 §18 transport-parameter codepoints as Long constants, so code handling the peer's
 * transport parameters can match IDs by name rather than by raw number.
 */
package com.bririria.quic.connection

/**
 * RFC 9000 §18 — registry IDs for known QUIC transport-parameter
 * codepoints.
 */
object TransportParameterId {
    /**
     * Each value is the fixed registry codepoint sent on the wire, not a list index, so reordering
     * or renumbering these would break matching.
     */
    const val ORIGINAL_DESTINATION_CONNECTION_ID: Long = 0x00L
    const val MAX_IDLE_TIMEOUT: Long = 0x01L
    const val STATELESS_RESET_TOKEN: Long = 0x02L
    const val MAX_UDP_PAYLOAD_SIZE: Long = 0x03L
    const val INITIAL_MAX_DATA: Long = 0x04L
    const val INITIAL_MAX_STREAM_DATA_BIDI_LOCAL: Long = 0x05L
    const val INITIAL_MAX_STREAM_DATA_BIDI_REMOTE: Long = 0x06L
    const val INITIAL_MAX_STREAM_DATA_UNI: Long = 0x07L
    const val INITIAL_MAX_STREAMS_BIDI: Long = 0x08L
    const val INITIAL_MAX_STREAMS_UNI: Long = 0x09L
    /**
     * These literals omit the L suffix; Kotlin still types them as Long from the declared type, so
     * the values match the ones above.
     */
    const val ACK_DELAY_EXPONENT: Long = 0x0A
    const val MAX_ACK_DELAY: Long = 0x0B
    const val DISABLE_ACTIVE_MIGRATION: Long = 0x0C
    const val PREFERRED_ADDRESS: Long = 0x0D
    const val ACTIVE_CONNECTION_ID_LIMIT: Long = 0x0E
    const val INITIAL_SOURCE_CONNECTION_ID: Long = 0x0F
    const val RETRY_SOURCE_CONNECTION_ID: Long = 0x10

    /** RFC 9221 §3 — `max_datagram_frame_size` transport parameter. */
    const val MAX_DATAGRAM_FRAME_SIZE: Long = 0x20
}
