package com.bririria.quartz.utils

enum class LogLevel { DEBUG, WARN }

/** Messages below [minLevel] are skipped by the callers that check it. */
object Log {
    @Volatile
    var minLevel: LogLevel = LogLevel.WARN
}

/** Writes log lines to standard error. */
object PlatformLog {
    fun d(tag: String, message: String) = System.err.println("D/$tag: $message")

    fun w(tag: String, message: String) = System.err.println("W/$tag: $message")
}
