package com.bririria.amethyst.commons.call

/** The states of a call, as [CallManager] moves through them. */
sealed interface CallState {
    /** No call. */
    data object Idle : CallState

    /** An outgoing call whose offers are out, waiting for a peer. */
    data object Offering : CallState

    /** An incoming call, ringing. */
    data object Incoming : CallState

    /** A peer's connection is up. */
    data object Connected : CallState

    /** Hung up or rejected. */
    data object Ended : CallState
}
