package com.bririria.quartz.marmot

import com.bririria.quartz.nip01Core.core.Event

/** What a group event did to its Marmot group once it was processed. */
sealed class GroupEventResult {
    /** A commit was applied: the group [groupId] is now at [epoch]. */
    data class CommitProcessed(
        val groupId: String,
        val epoch: Long,
    ) : GroupEventResult()

    /** An application message of the group [groupId] was decrypted into [innerEvent]. */
    data class ApplicationMessage(
        val groupId: String,
        val innerEvent: Event,
    ) : GroupEventResult()
}
