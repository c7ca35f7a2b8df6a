package com.bririria.quic.connection

import com.bririria.quartz.utils.RandomInstance

/**
 * RFC 9000 §9 (Connection Migration) client-side bookkeeping.
 *
 * The client tracks every NEW_CONNECTION_ID the peer has issued in
 * [unusedCids] (spare CIDs ready to use if the network path changes).
 * When a migration is needed, the client picks a spare CID, allocates a
 * `PATH_CHALLENGE` payload of 8 bytes and waits for the matching
 * `PATH_RESPONSE`.
 *
 * Pure-bookkeeping class: no crypto, no socket I/O. Callers use:
 *
 *  - [recordPeerNewConnectionId] when a NEW_CONNECTION_ID arrives.
 *  - [tryStartValidation] when migration is triggered.
 *  - [applyPathResponse] when a PATH_RESPONSE arrives.
 *  - [checkValidationTimeout] to detect a validation that ran out of time.
 *  - [acknowledgeTerminal] to reset between attempts (consumed after
 *    Succeeded/Failed).
 *  - [forceRotateToHigherSequence] when the peer's retire-prior-to
 *    watermark passes the active CID.
 *
 * Outputs the caller composes:
 *
 *  - `RETIRE_CONNECTION_ID` frames for the sequences queued in
 *    [pendingRetireSequences].
 *  - The current [activeCidSequence] is the DCID sequence for outbound
 *    1-RTT datagrams.
 *
 * ## Concurrency
 *
 * Mutable and not synchronised; callers must serialise every call.
 */
class PathValidator(
    private val maxUnusedCids: Int = DEFAULT_MAX_UNUSED_CIDS,
    /**
     * RFC 9000 §8.2.1 PATH_CHALLENGE payload. Tests inject a
     * deterministic supplier; the default uses 8 random bytes.
     */
    private val challengePayloadFactory: () -> ByteArray = { RandomInstance.bytes(8) },
) {
    /**
     * Spare CIDs that the peer has issued via NEW_CONNECTION_ID. Keyed
     * by peer-assigned `sequenceNumber`. Entries are removed when used
     * (promoted to [activeCidSequence]) or when retired by the peer
     * via `retire-prior-to` watermark.
     */
    private val unusedCids = LinkedHashMap<Long, PeerConnectionIdEntry>()

    /**
     * Spares that have left [unusedCids] by promotion to [activeCidSequence], kept so that a
     * retransmitted NEW_CONNECTION_ID for an active or retired CID is not stored as a spare again.
     */
    private val usedCids = HashMap<Long, PeerConnectionIdEntry>()

    /** Current DCID sequence on the active path. */
    var activeCidSequence: Long = 0
        // Starts at 0, the sequence number RFC 9000 §5.1.1 assigns to the connection ID used
        // during the handshake.
        private set

    /**
     * Highest peer-asserted retire-prior-to watermark (RFC 9000
     * §5.1.2). Any peer CID with `sequenceNumber < retirePriorToWatermark`
     * is retired and queued in [pendingRetireSequences].
     */
    var retirePriorToWatermark: Long = 0
        private set

    /**
     * FIFO of retired sequences for which a RETIRE_CONNECTION_ID has
     * not yet been emitted.
     */
    internal val pendingRetireSequences = ArrayDeque<Long>()

    /**
     * Outstanding PATH_CHALLENGE payloads. A challenge is removed when
     * its validation succeeds, fails or is cancelled.
     */
    internal val pendingChallenges = ArrayDeque<ByteArray>()

    /** Counter for observability. */
    var successfulValidations: Long = 0
        private set

    /** Counter for observability. */
    var failedValidations: Long = 0
        private set

    // Leaving Validating is always done by applyPathResponse, checkValidationTimeout or
    // forceRotateToHigherSequence; acknowledgeTerminal returns to Idle.
    var state: PathValidationState = PathValidationState.Idle
        private set

    /**
     * Stateless-reset tokens the peer has issued via NEW_CONNECTION_ID
     * (RFC 9000 §10.3), keyed by CID sequence number. A token is dropped
     * once its CID is retired (RFC 9000 §10.3.1).
     */
    private val knownStatelessResetTokens = LinkedHashMap<Long, ByteArray>()

    /** Number of unused (spare) peer CIDs available for migration. */
    fun unusedCount(): Int = unusedCids.size

    /** Snapshot of the unused pool's sequence numbers (for observability). */
    fun unusedSequences(): List<Long> = unusedCids.keys.toList()

    /**
     * Look up the stateless-reset token issued for a spare CID by its
     * sequence number, or null if no such spare CID is in the pool.
     */
    fun unusedTokenForSequence(sequenceNumber: Long): ByteArray? = unusedCids[sequenceNumber]?.statelessResetToken

    /** Every stateless-reset token recorded for this connection whose CID is not yet retired. */
    fun allKnownStatelessResetTokens(): List<ByteArray> = knownStatelessResetTokens.values.toList()

    /**
     * Record a NEW_CONNECTION_ID from the peer. Returns the action
     * the caller should take.
     *
     *  - [RecordResult.Stored] — added to the unused pool.
     *  - [RecordResult.Duplicate] — same sequence already known (spare,
     *    active or retired) with identical CID + token (idempotent).
     *  - [RecordResult.AlreadyRetired] — sequence already below the
     *    retire-prior-to watermark; a RETIRE_CONNECTION_ID is queued.
     *  - [RecordResult.DuplicateSequenceMismatch] — same sequence
     *    number with DIFFERENT CID/token.
     *  - [RecordResult.PoolFull] — local cap reached; the new entry
     *    is not stored.
     *  - [RecordResult.RetirePriorToExceedsSequence] — peer asserted
     *    `retire-prior-to > sequence`.
     *  - [RecordResult.InvalidCidLength] — peer sent a zero-length
     *    CID or one longer than 20 bytes.
     *  - [RecordResult.InvalidStatelessResetToken] — token wasn't
     *    16 bytes.
     */
    fun recordPeerNewConnectionId(
        sequenceNumber: Long,
        retirePriorTo: Long,
        connectionId: ByteArray,
        statelessResetToken: ByteArray,
    ): RecordResult {
        // The rules are checked before any state changes, so a rejected frame never advances the
        // watermark or retires stored spares.
        if (retirePriorTo > sequenceNumber) return RecordResult.RetirePriorToExceedsSequence
        if (connectionId.isEmpty() || connectionId.size > 20) return RecordResult.InvalidCidLength
        if (statelessResetToken.size != 16) return RecordResult.InvalidStatelessResetToken

        // Watermark monotonicity: only ever advances (RFC 9000 §5.1.2).
        // Apply BEFORE storing the new entry so we don't briefly add a
        // CID that's immediately retired.
        val effectiveRetirePriorTo = if (retirePriorTo < retirePriorToWatermark) retirePriorToWatermark else retirePriorTo
        // The watermark only advances. For example, with the watermark at 5, a frame carrying
        // retire-prior-to 3 is treated as 5 and retires nothing new.
        if (effectiveRetirePriorTo > retirePriorToWatermark) {
            retirePriorToWatermark = effectiveRetirePriorTo
            // Retire any stored entries that fall below the new watermark.
            val iterator = unusedCids.entries.iterator()
            while (iterator.hasNext()) {
                val (seq, _) = iterator.next()
                // Only spares are purged here; the active CID is not in unusedCids, so moving off
                // it is left to forceRotateToHigherSequence.
                if (seq < retirePriorToWatermark) {
                    queueRetireSequence(seq)
                    iterator.remove()
                }
            }
        }
        // For example, with the watermark at 5, sequence 3 is queued for retirement and not
        // stored.
        if (sequenceNumber < retirePriorToWatermark) {
            // Already covered: queue RETIRE immediately, don't store.
            queueRetireSequence(sequenceNumber)
            return RecordResult.AlreadyRetired
        }

        // The duplicate check runs before the pool-size check, so a retransmitted
        // NEW_CONNECTION_ID gets Duplicate rather than PoolFull when the pool is at its cap.
        val existing = unusedCids[sequenceNumber] ?: usedCids[sequenceNumber]
        if (existing != null) {
            return if (existing.connectionId.contentEquals(connectionId) &&
                existing.statelessResetToken.contentEquals(statelessResetToken)
            ) {
                RecordResult.Duplicate
            } else {
                RecordResult.DuplicateSequenceMismatch
            }
        }
        // By this point a higher retire-prior-to from this frame has already been applied, even
        // though the entry itself is not stored.
        if (unusedCids.size >= maxUnusedCids) return RecordResult.PoolFull

        // One copied token array is shared by both maps. Copying keeps later changes to the
        // caller's arrays out of the stored state.
        val tokenCopy = statelessResetToken.copyOf()
        unusedCids[sequenceNumber] = PeerConnectionIdEntry(sequenceNumber, connectionId.copyOf(), tokenCopy)
        knownStatelessResetTokens[sequenceNumber] = tokenCopy
        return RecordResult.Stored
    }

    enum class RecordResult {
        Stored,
        Duplicate,
        DuplicateSequenceMismatch,
        AlreadyRetired,
        PoolFull,
        RetirePriorToExceedsSequence,
        InvalidCidLength,
        InvalidStatelessResetToken,
    }

    /**
     * Queue a RETIRE_CONNECTION_ID for the given sequence number.
     * Idempotent within a single pending window: a sequence already
     * queued but not yet drained is not duplicated.
     */
    fun queueRetireSequence(sequenceNumber: Long) {
        // The token is dropped even when the sequence is already queued.
        knownStatelessResetTokens.remove(sequenceNumber)
        // This is a linear scan of the deque. A sequence can be queued again once it has been
        // drained.
        if (sequenceNumber !in pendingRetireSequences) {
            pendingRetireSequences.addLast(sequenceNumber)
        }
    }

    /**
     * Start validating a new path. Picks the lowest-sequence unused
     * CID, generates a fresh PATH_CHALLENGE payload, moves to
     * [PathValidationState.Validating], and returns the result.
     *
     * The payload is also retained internally so [applyPathResponse]
     * can match. The caller is responsible for actually emitting a
     * PATH_CHALLENGE frame.
     *
     * On [PathMigrationResult.NoSpareCid], the caller needs more peer
     * CIDs before retrying. On [PathMigrationResult.AlreadyInProgress],
     * the caller should wait for the active validation to succeed or fail.
     */
    fun tryStartValidation(
        nowMillis: Long,
        currentPtoMillis: Long,
    ): PathMigrationResult {
        // Only Validating blocks a new attempt; a Succeeded or Failed state is overwritten.
        if (state is PathValidationState.Validating) {
            return PathMigrationResult.AlreadyInProgress
        }
        // Pick the lowest-sequence unused CID.
        val nextEntry = unusedCids.entries.minByOrNull { it.key } ?: return PathMigrationResult.NoSpareCid
        val newSeq = nextEntry.key
        val newEntry = nextEntry.value
        // The spare leaves the pool before the payload is built and checked.
        unusedCids.remove(newSeq)
        usedCids[newSeq] = newEntry

        val payload = challengePayloadFactory()
        require(payload.size == 8) {
            "challenge payload supplier must return 8 bytes"
        }
        pendingChallenges.addLast(payload)

        val priorSeq = activeCidSequence
        // Queue retiring the OLD active CID per RFC §5.1.2 (CID hygiene).
        if (priorSeq != newSeq) queueRetireSequence(priorSeq)
        activeCidSequence = newSeq

        state =
            PathValidationState.Validating(
                challengeData = payload,
                newCidSequence = newSeq,
                newConnectionId = newEntry.connectionId,
                priorCidSequence = priorSeq,
                startedAtMillis = nowMillis,
                priorPtoMillis = currentPtoMillis,
            )
        return PathMigrationResult.Started
    }

    /**
     * Apply a received PATH_RESPONSE:
     *
     *  - [ValidationOutcome.Validated]: the payload matched the current
     *    challenge; validation succeeded.
     *
     *  - [ValidationOutcome.PayloadMismatch]: the response didn't
     *    match the current challenge.
     *
     *  - [ValidationOutcome.NotValidating]: no validation is in progress.
     */
    fun applyPathResponse(payload: ByteArray): ValidationOutcome {
        // The payload is matched only against the current challenge, not against older entries in
        // pendingChallenges.
        val current = state as? PathValidationState.Validating ?: return ValidationOutcome.NotValidating
        if (!payload.contentEquals(current.challengeData)) return ValidationOutcome.PayloadMismatch

        pendingChallenges.removeAll { it.contentEquals(current.challengeData) }
        // activeCidSequence and the retire of the prior CID were both set when validation started,
        // so success only reports them.
        state = PathValidationState.Succeeded
        successfulValidations++
        return ValidationOutcome.Validated(
            newSequence = current.newCidSequence,
            connectionId = current.newConnectionId,
            retiredSequence = current.priorCidSequence,
        )
    }

    // NotValidating and PayloadMismatch leave all state unchanged.
    sealed class ValidationOutcome {
        object NotValidating : ValidationOutcome()

        object PayloadMismatch : ValidationOutcome()

        data class Validated(
            val newSequence: Long,
            val connectionId: ByteArray,
            val retiredSequence: Long,
        ) : ValidationOutcome() {
            /**
             * A data class compares arrays by reference; this compares CID bytes by content, and
             * hashCode uses contentHashCode to stay consistent.
             */
            override fun equals(other: Any?): Boolean =
                other is Validated &&
                    newSequence == other.newSequence &&
                    connectionId.contentEquals(other.connectionId) &&
                    retiredSequence == other.retiredSequence

            override fun hashCode(): Int =
                (newSequence.hashCode() * 31 + connectionId.contentHashCode()) * 31 + retiredSequence.hashCode()
        }
    }

    /**
     * Checks whether the running validation has exceeded its budget
     * (3 PTOs, at least 250 ms). Returns:
     *
     *  - [TimeoutOutcome.NotTimedOut]: nothing to do.
     *
     *  - [TimeoutOutcome.RecoveredOnSpare]: validation timed out
     *    AND a spare CID was available, so the validator rotated to
     *    it in-line and queued the abandoned CID's sequence for retire.
     *
     *  - [TimeoutOutcome.StuckOnFailedCid]: validation timed out
     *    AND no spare CID was available.
     */
    fun checkValidationTimeout(nowMillis: Long): TimeoutOutcome {
        val current = state as? PathValidationState.Validating ?: return TimeoutOutcome.NotTimedOut
        val elapsed = nowMillis - current.startedAtMillis
        // For example, a PTO of 100 ms gives 300 ms, and a PTO of 50 ms gives 150 ms, which is
        // raised to 250 ms.
        val budget =
            (current.priorPtoMillis * VALIDATION_PTO_BUDGET_MULTIPLIER)
                .coerceAtLeast(MIN_VALIDATION_BUDGET_MS)
        // Elapsed time equal to the budget counts as timed out.
        if (elapsed < budget) return TimeoutOutcome.NotTimedOut

        // Drop the challenge and mark validation failed for this round.
        pendingChallenges.removeAll { it.contentEquals(current.challengeData) }
        state = PathValidationState.Failed
        failedValidations++

        // Try to rotate to a spare CID in-line. Takes the first spare in insertion order.
        val nextEntry = unusedCids.entries.firstOrNull() ?: return TimeoutOutcome.StuckOnFailedCid(current)
        val newSeq = nextEntry.key
        val newEntry = nextEntry.value
        unusedCids.remove(newSeq)
        usedCids[newSeq] = newEntry

        // Retire the abandoned challenged CID and promote the spare.
        queueRetireSequence(current.newCidSequence)
        // The spare is used without a new PATH_CHALLENGE, and state stays Failed.
        activeCidSequence = newSeq

        return TimeoutOutcome.RecoveredOnSpare(
            abandoned = current,
            newSequence = newSeq,
            newConnectionId = newEntry.connectionId,
        )
    }

    sealed class TimeoutOutcome {
        object NotTimedOut : TimeoutOutcome()

        data class RecoveredOnSpare(
            val abandoned: PathValidationState.Validating,
            val newSequence: Long,
            val newConnectionId: ByteArray,
        ) : TimeoutOutcome() {
            override fun equals(other: Any?): Boolean =
                other is RecoveredOnSpare &&
                    abandoned == other.abandoned &&
                    newSequence == other.newSequence &&
                    newConnectionId.contentEquals(other.newConnectionId)

            override fun hashCode(): Int =
                (abandoned.hashCode() * 31 + newSequence.hashCode()) * 31 + newConnectionId.contentHashCode()
        }

        data class StuckOnFailedCid(
            val abandoned: PathValidationState.Validating,
        ) : TimeoutOutcome()
    }

    /**
     * Force a CID rotation when the peer's `retire-prior-to` watermark
     * has advanced past the active sequence.
     *
     * Returns null if no rotation is needed (active sequence is still
     * at or above the watermark). Returns the new outbound DCID
     * sequence + bytes if a spare was available.
     *
     * Also cancels any in-flight [PathValidationState.Validating] when
     * rotating: the challenge landed on the now-retired CID.
     */
    fun forceRotateToHigherSequence(): ForcedRotationResult? {
        // activeCidSequence never appears in unusedCids, so the spare purge in
        // recordPeerNewConnectionId cannot move it past the watermark.
        val watermarkBlocks = activeCidSequence < retirePriorToWatermark
        if (!watermarkBlocks) return null

        // Pick the lowest-seq unused CID at or above the watermark.
        val nextEntry =
            unusedCids.entries
                .filter { it.key >= retirePriorToWatermark }
                .minByOrNull { it.key }
                ?: return ForcedRotationResult.NoSpareCid
        val newSeq = nextEntry.key
        val newEntry = nextEntry.value
        unusedCids.remove(newSeq)
        usedCids[newSeq] = newEntry

        val priorSeq = activeCidSequence
        queueRetireSequence(priorSeq)
        activeCidSequence = newSeq

        // Cancel any in-flight validation that was riding the now-
        // retired CID.
        val s = state
        if (s is PathValidationState.Validating) {
            // While Validating, activeCidSequence equals s.newCidSequence, so this repeats the
            // retire queued above and queueRetireSequence ignores it.
            queueRetireSequence(s.newCidSequence)
            pendingChallenges.removeAll { it.contentEquals(s.challengeData) }
            state = PathValidationState.Failed
            failedValidations++
        }

        return ForcedRotationResult.Rotated(newSeq, newEntry.connectionId, priorSeq)
    }

    sealed class ForcedRotationResult {
        /** Active CID was rotated to a spare. */
        data class Rotated(
            val newSequence: Long,
            val connectionId: ByteArray,
            val retiredSequence: Long,
        ) : ForcedRotationResult() {
            override fun equals(other: Any?): Boolean =
                other is Rotated &&
                    newSequence == other.newSequence &&
                    connectionId.contentEquals(other.connectionId) &&
                    retiredSequence == other.retiredSequence

            override fun hashCode(): Int =
                (newSequence.hashCode() * 31 + connectionId.contentHashCode()) * 31 + retiredSequence.hashCode()
        }

        /** No spare CID was available; we're stuck until peer sends more NCIDs. */
        object NoSpareCid : ForcedRotationResult()
    }

    /**
     * Reset to [PathValidationState.Idle] after a Succeeded/Failed
     * state; until then [tryStartValidation] keeps its terminal state.
     */
    fun acknowledgeTerminal() {
        // This does nothing from Idle or Validating, so it cannot cancel a running validation.
        if (state is PathValidationState.Succeeded || state is PathValidationState.Failed) {
            state = PathValidationState.Idle
        }
    }

    companion object {
        /**
         * The cap counts only spares; the active CID is not included.
         */
        const val DEFAULT_MAX_UNUSED_CIDS = 8

        /** Path validation budget: 3 PTOs, but never less than [MIN_VALIDATION_BUDGET_MS]. */
        const val VALIDATION_PTO_BUDGET_MULTIPLIER = 3L
        const val MIN_VALIDATION_BUDGET_MS = 250L
    }
}
