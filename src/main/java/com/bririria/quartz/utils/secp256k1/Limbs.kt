package com.bririria.quartz.utils.secp256k1

/** A 256-bit field element as four mutable 64-bit limbs, least significant first. */
class Fe4(
    var l0: Long = 0,
    var l1: Long = 0,
    var l2: Long = 0,
    var l3: Long = 0,
)

/** A 512-bit product as eight mutable 64-bit limbs, least significant first. */
class Wide8(
    var l0: Long = 0,
    var l1: Long = 0,
    var l2: Long = 0,
    var l3: Long = 0,
    var l4: Long = 0,
    var l5: Long = 0,
    var l6: Long = 0,
    var l7: Long = 0,
)
