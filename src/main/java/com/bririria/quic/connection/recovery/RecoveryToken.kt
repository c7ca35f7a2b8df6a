/*
 * Defines immutable value records, one per frame kind, each holding the fields needed to rebuild
 * that frame. Data classes compare by value, and the two variants with byte-array fields override
 * equals and hashCode to compare array contents.
 */
package com.bririria.quic.connection.recovery

import com.bririria.quic.connection.EncryptionLevel

/**
 * Identifies what was carried in a sent packet so the recovery machinery can re-emit it after
 * loss / PTO. Distinct sub-classes per frame type we care about.
 */
sealed class RecoveryToken {
    data class Ack(val level: EncryptionLevel, val largestAcked: Long) : RecoveryToken()

    /**
     * Describes the crypto data range from offset up to offset plus length at one encryption
     * level.
     */
    data class Crypto(val level: EncryptionLevel, val offset: Long, val length: Long) : RecoveryToken()

    /**
     * A stream byte range plus the FIN flag, so two tokens for the same range but different fin
     * values are unequal.
     */
    data class Stream(val streamId: Long, val offset: Long, val length: Long, val fin: Boolean) : RecoveryToken()

    data class PathChallenge(val data: ByteArray) : RecoveryToken() {
        /**
         * Generated data-class equality compares arrays by reference, so this compares the
         * challenge bytes instead.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PathChallenge) return false
            return data.contentEquals(other.data)
        }

        /**
         * Hashes the array contents so it agrees with equals.
         */
        override fun hashCode(): Int = data.contentHashCode()
    }

    data class MaxData(val maxData: Long) : RecoveryToken()

    data class MaxStreamData(val streamId: Long, val maxData: Long) : RecoveryToken()

    data class MaxStreamsBidi(val maxStreams: Long) : RecoveryToken()

    data class MaxStreamsUni(val maxStreams: Long) : RecoveryToken()

    data class RetireConnectionId(val sequenceNumber: Long) : RecoveryToken()

    data class NewConnectionId(
        val sequenceNumber: Long,
        val retirePriorTo: Long,
        val connectionId: ByteArray,
        val statelessResetToken: ByteArray,
    ) : RecoveryToken() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is NewConnectionId) return false
            return sequenceNumber == other.sequenceNumber &&
                retirePriorTo == other.retirePriorTo &&
                connectionId.contentEquals(other.connectionId) &&
                statelessResetToken.contentEquals(other.statelessResetToken)
        }

        /**
         * Folds every field that equals checks, using the multiplier 31, so content-equal tokens
         * hash alike.
         */
        override fun hashCode(): Int {
            var r = sequenceNumber.hashCode()
            r = 31 * r + retirePriorTo.hashCode()
            r = 31 * r + connectionId.contentHashCode()
            r = 31 * r + statelessResetToken.contentHashCode()
            return r
        }
    }

    data class ResetStream(
        val streamId: Long,
        val errorCode: Long,
        val finalSize: Long,
    ) : RecoveryToken()

    data class StopSending(val streamId: Long, val errorCode: Long) : RecoveryToken()
}
