/*
 * Tests PathValidator, which stores the peer's spare connection IDs with their reset tokens,
 * retires the ones below a retire-prior-to watermark, and runs path validations that move the
 * active ID to a spare. A validation starts with tryStartValidation and ends through
 * applyPathResponse or checkValidationTimeout, leaving a Succeeded or Failed state until
 * acknowledged or overwritten; forced rotation also moves the active ID. The active sequence
 * starts at 0, and each ID moved away from is queued for retirement.
 */
package com.bririria.quic.connection

import com.bririria.quic.connection.PathValidator.RecordResult
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class PathValidatorTest {
    /**
     * Counts generated challenge payloads: the first is 8 bytes of 1, the next 8 bytes of 2.
     */
    private var nextPayload = 0

    private fun validator(max: Int = PathValidator.DEFAULT_MAX_UNUSED_CIDS) =
        PathValidator(max) { ByteArray(8) { (nextPayload + 1).toByte() }.also { nextPayload++ } }

    /**
     * A two-byte ID tied to its sequence, so results can be compared against cid(seq).
     */
    private fun cid(seq: Long) = byteArrayOf(seq.toByte(), 7)

    private fun token(seq: Long) = ByteArray(16) { seq.toByte() }

    private fun PathValidator.record(seq: Long, retirePriorTo: Long = 0, c: ByteArray = cid(seq), t: ByteArray = token(seq)) =
        recordPeerNewConnectionId(seq, retirePriorTo, c, t)

    @Test
    fun recordingNewConnectionIdsGivesEachResult() {
        val v = validator(max = 2)
        // A retirePriorTo above the record's own sequence is refused.
        assertEquals(RecordResult.RetirePriorToExceedsSequence, v.record(1, retirePriorTo = 2))
        // An empty and a 21-byte ID are both rejected, as is a 15-byte token, and none of these
        // rejections stores anything.
        assertEquals(RecordResult.InvalidCidLength, v.record(1, c = ByteArray(0)))
        assertEquals(RecordResult.InvalidCidLength, v.record(1, c = ByteArray(21)))
        assertEquals(RecordResult.InvalidStatelessResetToken, v.record(1, t = ByteArray(15)))
        assertEquals(0, v.unusedCount())

        assertEquals(RecordResult.Stored, v.record(1))
        assertEquals(RecordResult.Duplicate, v.record(1))
        // The same sequence with a different ID is a mismatch, not a duplicate.
        assertEquals(RecordResult.DuplicateSequenceMismatch, v.record(1, c = byteArrayOf(9)))
        assertEquals(RecordResult.Stored, v.record(2))
        // With max 2, a third spare does not fit.
        assertEquals(RecordResult.PoolFull, v.record(3))
        assertEquals(RecordResult.Duplicate, v.record(2)) // a retransmission at the cap is not PoolFull
        assertEquals(listOf(1L, 2L), v.unusedSequences())
        assertArrayEquals(token(2), v.unusedTokenForSequence(2))
        assertEquals(2, v.allKnownStatelessResetTokens().size)
    }

    @Test
    fun retirePriorToRetiresSparesOnlyMovesForwardAndQueuesEachSequenceOnce() {
        val v = validator()
        v.record(1)
        v.record(2)
        v.record(3)
        // Sequences 1 and 2 fall under 3, so they are retired, queued in order, and their tokens
        // dropped.
        assertEquals(RecordResult.Stored, v.record(4, retirePriorTo = 3))
        assertEquals(3, v.retirePriorToWatermark)
        assertEquals(listOf(3L, 4L), v.unusedSequences())
        assertEquals(listOf(1L, 2L), v.pendingRetireSequences.toList())
        assertNull(v.unusedTokenForSequence(1))
        assertEquals(2, v.allKnownStatelessResetTokens().size)

        // A lower retire-prior-to is raised to the watermark; a sequence under it is retired, not stored.
        assertEquals(RecordResult.AlreadyRetired, v.record(2, retirePriorTo = 1))
        assertEquals(3, v.retirePriorToWatermark)
        // Sequence 2 is not queued a second time.
        assertEquals(listOf(1L, 2L), v.pendingRetireSequences.toList())
    }

    @Test
    fun aValidationStartsOnTheLowestSpareAndSucceedsOnTheMatchingResponse() {
        val v = validator()
        // With no spare stored there is nothing to migrate to.
        assertEquals(PathMigrationResult.NoSpareCid, v.tryStartValidation(0, 100))
        v.record(5)
        v.record(2)
        // A response that arrives with no validation running is ignored.
        assertEquals(PathValidator.ValidationOutcome.NotValidating, v.applyPathResponse(ByteArray(8)))

        // The lowest spare, 2, becomes active although 5 was stored first; the old ID 0 is queued
        // for retirement.
        assertEquals(PathMigrationResult.Started, v.tryStartValidation(1_000, 100))
        val s = v.state as PathValidationState.Validating
        assertEquals(2, s.newCidSequence)
        assertEquals(0, s.priorCidSequence)
        assertEquals(2, v.activeCidSequence)
        assertEquals(listOf(0L), v.pendingRetireSequences.toList())
        assertEquals(listOf(5L), v.unusedSequences())
        assertEquals(PathMigrationResult.AlreadyInProgress, v.tryStartValidation(1_001, 100))

        // The zero payload does not match the generated one of 1s, so the validation keeps
        // running.
        assertSame(PathValidator.ValidationOutcome.PayloadMismatch, v.applyPathResponse(ByteArray(8)))
        assertTrue(v.state is PathValidationState.Validating)
        // A copy of the challenge data is accepted, so the match is on content.
        assertEquals(PathValidator.ValidationOutcome.Validated(2, cid(2), 0), v.applyPathResponse(s.challengeData.copyOf()))
        assertSame(PathValidationState.Succeeded, v.state)
        assertEquals(1, v.successfulValidations)

        // acknowledgeTerminal clears the Succeeded state back to Idle.
        v.acknowledgeTerminal()
        assertSame(PathValidationState.Idle, v.state)
    }

    @Test
    fun aValidationTimesOutAfterThreePtosOrAtLeast250MsAndRecoversOnASpare() {
        val v = validator()
        v.record(1)
        v.record(2)
        v.tryStartValidation(1_000, 50)
        val s = v.state as PathValidationState.Validating
        // With a 50 ms PTO, three PTOs come to 150, under the 250 ms floor, so the deadline is
        // 1,000 + 250 = 1,250.
        assertSame(PathValidator.TimeoutOutcome.NotTimedOut, v.checkValidationTimeout(1_249))
        // On timeout the next spare, 2, takes over; 1 joins 0 in the retire queue, and outstanding
        // challenges are dropped.
        assertEquals(PathValidator.TimeoutOutcome.RecoveredOnSpare(s, 2, cid(2)), v.checkValidationTimeout(1_250))
        assertSame(PathValidationState.Failed, v.state)
        assertEquals(1, v.failedValidations)
        assertEquals(2, v.activeCidSequence)
        assertEquals(listOf(0L, 1L), v.pendingRetireSequences.toList())
        assertTrue(v.pendingChallenges.isEmpty())
        // A retransmitted NEW_CONNECTION_ID for the retired 1 or the active 2 is no new spare.
        assertEquals(RecordResult.Duplicate, v.record(1))
        assertEquals(RecordResult.Duplicate, v.record(2))
        assertEquals(0, v.unusedCount())

        // A failed state may be overwritten by a new attempt; with no spare left, a timeout is stuck.
        v.record(3)
        // A PTO of 100 gives 300 ms, above the floor, so the deadline is 2,300.
        v.tryStartValidation(2_000, 100)
        val s2 = v.state as PathValidationState.Validating
        assertSame(PathValidator.TimeoutOutcome.NotTimedOut, v.checkValidationTimeout(2_299))
        // No spare remains once 3 is in use, so the timeout reports being stuck instead of
        // recovering.
        assertEquals(PathValidator.TimeoutOutcome.StuckOnFailedCid(s2), v.checkValidationTimeout(2_300))
    }

    @Test
    fun forcedRotationMovesOffAnActiveCidUnderTheWatermarkAndCancelsTheValidation() {
        val v = validator()
        // A fresh validator has nothing to rotate.
        assertNull(v.forceRotateToHigherSequence())
        v.record(1)
        v.tryStartValidation(0, 100) // active is now 1
        // The watermark 2 now passes the active 1, and the spares are 2 and 3.
        v.record(2, retirePriorTo = 2)
        v.record(3)
        val rotated = v.forceRotateToHigherSequence()
        // The lowest spare, 2, replaces 1, and the validation that was running counts as failed.
        assertEquals(PathValidator.ForcedRotationResult.Rotated(2, cid(2), 1), rotated)
        assertEquals(2, v.activeCidSequence)
        assertSame(PathValidationState.Failed, v.state)
        assertEquals(1, v.failedValidations)
        assertTrue(v.pendingChallenges.isEmpty())
        assertEquals(listOf(0L, 1L), v.pendingRetireSequences.toList())

        // Raising the watermark to 4 retires spare 3, so 4 is the one left to rotate to.
        v.record(4, retirePriorTo = 4)
        assertEquals(PathValidator.ForcedRotationResult.Rotated(4, cid(4), 2), v.forceRotateToHigherSequence())

        // With no room for spares, a watermark past the active CID leaves nothing to rotate to.
        val full = validator(max = 0)
        // With max 0, every new ID is PoolFull.
        assertEquals(RecordResult.PoolFull, full.record(3, retirePriorTo = 3))
        assertSame(PathValidator.ForcedRotationResult.NoSpareCid, full.forceRotateToHigherSequence())
    }
}
