/*
 * Closes a NestsListener best-effort, discarding any exception that close throws.
 */
package com.bririria.amethyst.commons.viewmodels

import com.bririria.nestsclient.NestsListener

internal suspend fun closeListener(listener: NestsListener) {
    runCatching { listener.close() }
}
