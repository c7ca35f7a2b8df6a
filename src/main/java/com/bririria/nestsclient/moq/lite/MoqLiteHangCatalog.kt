package com.bririria.nestsclient.moq.lite

import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** The catalog that a broadcast publishes on its `catalog.json` track: the tracks it carries and their format. */
object MoqLiteHangCatalog {
    /** A catalog of one audio track, [track], of Opus at 48 kHz in [channelCount] channels, as UTF-8 JSON. */
    fun opus48kJsonBytes(track: String, channelCount: Int): ByteArray =
        buildJsonObject {
            putJsonObject("audio") {
                putJsonObject("renditions") {
                    putJsonObject(track) {
                        put("codec", "opus")
                        put("sampleRate", 48_000)
                        put("numberOfChannels", channelCount)
                    }
                }
            }
        }.toString().encodeToByteArray()
}
