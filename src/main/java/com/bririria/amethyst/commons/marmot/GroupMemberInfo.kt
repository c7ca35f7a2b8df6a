package com.bririria.amethyst.commons.marmot

/** A Marmot group member: its public key (hex) and whether it is an admin of the group. */
data class GroupMemberInfo(
    val pubkey: String,
    val isAdmin: Boolean,
)
