package com.bririria.quic.connection

/** Identifies the build of the writer debug output. */
const val WRITER_DEBUG_BUILD_ID = "2026-05-07-fix-parallel-detection-v1"

/**
 * Toggleable verbose writer debug output. Off by default.
 */
@Volatile
var writerDebugEnabled: Boolean = false
