/*
 * Outcomes a caller gets when it asks to start path validation.
 */
package com.bririria.quic.connection

/** What [PathValidator.tryStartValidation] did. */
enum class PathMigrationResult {
    Started,
    NoSpareCid,
    AlreadyInProgress,
}
