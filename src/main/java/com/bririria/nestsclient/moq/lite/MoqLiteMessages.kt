package com.bririria.nestsclient.moq.lite

/** Wire drafts of moq-lite: [Lite02] adds an announce's hop list. */
enum class MoqLiteVersion { Lite01, Lite02 }

/** The type code that opens each control stream. */
enum class MoqLiteControlType(val code: Long) {
    Session(0),
    Announce(1),
    Subscribe(2),
    Fetch(3),
    Probe(4),
    Goaway(5),
    ;

    companion object {
        fun fromCode(code: Long): MoqLiteControlType? = entries.firstOrNull { it.code == code }
    }
}

enum class MoqLiteAnnounceStatus(val code: Long) { Ended(0), Active(1) }

/** Asks for the broadcasts under [prefix]. */
data class MoqLiteAnnouncePlease(val prefix: String)

/** A broadcast under the requested prefix, named by its [suffix], going [status]. */
data class MoqLiteAnnounce(val status: MoqLiteAnnounceStatus, val suffix: String, val hops: List<Long>)

data class MoqLiteSubscribe(
    val id: Long,
    val broadcast: String,
    val track: String,
    val priority: Int,
    val ordered: Boolean,
    val maxLatencyMillis: Long,
)

data class MoqLiteSubscribeOk(
    val priority: Int,
    val ordered: Boolean,
    val maxLatencyMillis: Long,
    val startGroup: Long?,
    val endGroup: Long?,
)

/** The bitrate, in bits per second, that the sender can take. */
data class MoqLiteProbe(val bitrate: Long)

object MoqLitePath {
    /**
     * The rest of [path] below [prefix], or null when [prefix] does not cover it. Paths are
     * '/'-separated, so "a/b" covers "a/b" and "a/b/c" but not "a/bc".
     */
    fun stripPrefix(prefix: String, path: String): String? {
        val p = prefix.trimEnd('/')
        return when {
            p.isEmpty() -> path
            path == p -> ""
            path.startsWith("$p/") -> path.substring(p.length + 1)
            else -> null
        }
    }
}
