/*
 * Models the connection as a closed set of states. Connecting names its current Step, Reconnecting
 * carries the attempt count and a delay in milliseconds, and Failed carries a reason.
 */
package com.bririria.amethyst.commons.viewmodels

/** The room's connection as the UI shows it. */
sealed interface ConnectionUiState {
    data object Idle : ConnectionUiState

    data class Connecting(val step: Step) : ConnectionUiState

    enum class Step { ResolvingRoom, OpeningTransport, MoqHandshake }

    data object Connected : ConnectionUiState

    data class Reconnecting(val attempt: Int, val delayMs: Long) : ConnectionUiState

    data class Failed(val reason: String) : ConnectionUiState

    data object Closed : ConnectionUiState
}
