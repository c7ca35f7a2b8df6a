package com.bririria.amethyst.commons.model

import com.bririria.amethyst.commons.model.nip01Core.UserInfo
import com.bririria.amethyst.commons.model.nip01Core.UserMetadata

/** A user known by the hex form of its public key, with the latest metadata received for it. */
class User(
    val pubkeyHex: String,
    var latestMetadata: UserInfo? = null,
) {
    fun metadataOrNull(): UserMetadata? = latestMetadata?.info

    fun profilePicture(): String? = metadataOrNull()?.picture

    /** The best name in the metadata, else the display form of the key. */
    fun toBestDisplayName(): String = metadataOrNull()?.bestName() ?: pubkeyDisplayHex()

    /** The first and last eight hex digits of the key. */
    fun pubkeyDisplayHex(): String = pubkeyHex.take(8) + "…" + pubkeyHex.takeLast(8)
}
