package com.bririria.amethyst.commons.viewmodels

import com.bririria.nestsclient.audio.NestPlayer

/**
 * Stop every [NestPlayer], skipping null entries. Each stop is best-effort:
 * one player throwing must not block the rest.
 */
internal suspend fun stopPlayers(players: List<NestPlayer?>) {
    // Players are stopped one at a time in list order, and null entries are skipped.
    players.forEach { player -> player?.let { runCatching { it.stop() } } }
}
