package com.bririria.amethyst.commons.viewmodels

import com.bririria.nestsclient.BroadcastHandle
import com.bririria.nestsclient.NestsSpeaker

/**
 * Tear down a broadcast in order: close the handle first, then close
 * the speaker. Each close is best-effort: one throwing must not block
 * the other.
 */
internal suspend fun teardownBroadcast(
    handle: BroadcastHandle?,
    speaker: NestsSpeaker?,
) {
    // A null handle or speaker is skipped, so a partly started broadcast still tears down whatever
    // exists.
    handle?.let { runCatching { it.close() } }
    speaker?.let { runCatching { it.close() } }
}
