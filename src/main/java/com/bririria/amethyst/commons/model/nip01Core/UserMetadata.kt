package com.bririria.amethyst.commons.model.nip01Core

/** The fields of a user's metadata event (kind 0); a field the user has not set is null. */
class UserMetadata(
    val name: String? = null,
    val displayName: String? = null,
    val about: String? = null,
    val picture: String? = null,
    val banner: String? = null,
    private val nip05: String? = null,
) {
    /** The user's NIP-05 address, or null when none is set. */
    fun nip05(): String? = nip05?.ifBlank { null }

    /** The display name, else the name; null when neither is set. */
    fun bestName(): String? = displayName?.ifBlank { null } ?: name?.ifBlank { null }
}
