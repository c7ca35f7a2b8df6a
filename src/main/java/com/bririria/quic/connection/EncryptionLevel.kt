package com.bririria.quic.connection

/** QUIC's encryption levels (RFC 9001 §2.1), each with its own packet-number space but 0-RTT. */
enum class EncryptionLevel {
    Initial,
    ZeroRtt,
    Handshake,
    OneRtt,
}
