/*
 * Models path validation as a sealed set of states. Idle comes first, then one Validating record
 * per outstanding challenge, then Succeeded or Failed.
 */
package com.bririria.quic.connection

/** Where [PathValidator] stands in validating a new path (RFC 9000 §8.2). */
sealed class PathValidationState {
    object Idle : PathValidationState()

    /** A PATH_CHALLENGE carrying [challengeData] is out on the CID [newCidSequence]. */
    data class Validating(
        val challengeData: ByteArray,
        val newCidSequence: Long,
        val newConnectionId: ByteArray,
        val priorCidSequence: Long,
        val startedAtMillis: Long,
        val priorPtoMillis: Long,
    ) : PathValidationState() {
        /**
         * Byte arrays are compared by content here, because a data class compares ByteArray fields
         * by reference.
         */
        override fun equals(other: Any?): Boolean =
            other is Validating &&
                challengeData.contentEquals(other.challengeData) &&
                newCidSequence == other.newCidSequence &&
                newConnectionId.contentEquals(other.newConnectionId) &&
                priorCidSequence == other.priorCidSequence &&
                startedAtMillis == other.startedAtMillis &&
                priorPtoMillis == other.priorPtoMillis

        /**
         * Hashes only challengeData, newCidSequence and startedAtMillis. Equal objects still hash
         * alike, because equals compares all three of those fields.
         */
        override fun hashCode(): Int = (challengeData.contentHashCode() * 31 + newCidSequence.hashCode()) * 31 + startedAtMillis.hashCode()
    }

    object Succeeded : PathValidationState()

    object Failed : PathValidationState()
}
