package com.bririria.quartz.utils

/** The current Unix time in seconds. */
fun currentTimeSeconds(): Long = System.currentTimeMillis() / 1000

object TimeUtils {
    /** The current Unix time in seconds. */
    fun now(): Long = currentTimeSeconds()
}
