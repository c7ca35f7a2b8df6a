package com.bririria.amethyst.commons.model.nip01Core

/** A user's metadata as last received: [info] holds its parsed fields. */
class UserInfo(
    val info: UserMetadata,
)
