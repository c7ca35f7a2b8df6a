package com.bririria.quartz.utils

import java.security.SecureRandom

/** The process's one source of secure random bytes. */
object RandomInstance {
    private val random = SecureRandom()

    fun bytes(size: Int): ByteArray = ByteArray(size).also { random.nextBytes(it) }
}
