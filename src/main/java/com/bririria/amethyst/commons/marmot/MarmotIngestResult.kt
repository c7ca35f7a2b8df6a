package com.bririria.amethyst.commons.marmot

import com.bririria.quartz.marmot.GroupEventResult

/**
 * What happened when we fed an outer event into the MLS-core.
 *
 *   * [JoinedGroup] / [AlreadyInGroup] → the group is available locally.
 *   * [Commit] → a commit was processed; see [Commit.inner].
 *   * [ProposalStaged] → a proposal from [ProposalStaged.senderLeafIndex]
 *     was staged for the group.
 *   * [Message] → an application message was decrypted; see [Message.inner].
 *   * [UndecryptableOuter] → group exists but we have no retained
 *     epochs that can decrypt this message.
 *   * [Ignored] → the event was not handled.
 *   * [Failure] → processing failed with [Failure.message].
 */
sealed class MarmotIngestResult {
    /**
     * This is a plain data holder, so needsKeyPackageRotation only reports the flag and does
     * nothing on its own.
     */
    data class JoinedGroup(
        val nostrGroupId: String,
        val needsKeyPackageRotation: Boolean,
    ) : MarmotIngestResult()

    data class AlreadyInGroup(
        val nostrGroupId: String,
    ) : MarmotIngestResult()

    /**
     * Wraps the quartz result unchanged, so callers handle every outcome by matching one sealed
     * type.
     */
    data class Commit(
        val inner: GroupEventResult.CommitProcessed,
    ) : MarmotIngestResult()

    data class ProposalStaged(
        val groupId: String,
        val senderLeafIndex: Int,
    ) : MarmotIngestResult()

    /**
     * Same wrapping as Commit, keeping the decrypted result in inner.
     */
    data class Message(
        val inner: GroupEventResult.ApplicationMessage,
    ) : MarmotIngestResult()

    /**
     * The group is known but none of its [retainedEpochCount] retained
     * MLS epochs can decrypt the message.
     */
    data class UndecryptableOuter(
        val groupId: String,
        val retainedEpochCount: Int,
    ) : MarmotIngestResult()

    /** Nothing to do for this event. */
    data object Ignored : MarmotIngestResult()

    /**
     * cause defaults to null, so a Failure can carry only a message when no exception was thrown.
     */
    data class Failure(
        val message: String,
        val cause: Throwable? = null,
    ) : MarmotIngestResult()
}
