package com.bririria.quic.connection

/**
 * RFC 9000 §18.2 — defaults a receiver assumes when the peer's
 * `transport_parameters` omit a field.
 */
object TransportParameterDefaults {
    /** §18.2 — `max_ack_delay` default (25 ms). */
    const val MAX_ACK_DELAY_MS: Long = 25L

    /** §18.2 — `ack_delay_exponent` default (3, i.e. a multiplier of 8). */
    const val ACK_DELAY_EXPONENT: Long = 3L

    /** §18.2 — `active_connection_id_limit` default (2). */
    const val ACTIVE_CONNECTION_ID_LIMIT: Long = 2L
}
