/*
 * Computes products and squares of four-limb values as an eight-limb result in a caller-supplied
 * scratch Wide8. It then folds that 512-bit value back to four limbs using 2^256 ≡ C, the constant
 * the code names. fieldMulReduceWith and fieldSqrReduceWith each build the wide product and then
 * run the same reduction, which reduceWideInline offers alone for a Wide8 the caller already
 * filled. Limbs are little-endian, with l0 least significant. Low words come from plain Long
 * multiplication, which wraps to the same bits as the unsigned product. A carry is detected when a
 * wrapped sum is unsigned-smaller than one of its addends.
 */
package com.bririria.quartz.utils.secp256k1

/**
 * Field multiply and square with the reduction modulo p, fully unrolled.
 * The caller supplies `umulh`, which returns the high 64 bits of the
 * unsigned 64x64 product. Unsigned comparisons are done by flipping the
 * sign bit of both operands.
 */
private const val FIELD_P0 = -0x1000003D1L

/**
 * Multiplies a by b row by row, one row per limb of a, summing into w.l0..w.l7, then reduces into
 * out. w is fully overwritten, so its earlier contents do not matter. All limbs of a and b are
 * copied to locals before anything is written, and out is written only during reduction, so
 * passing the same Fe4 as out and as a or b gives the same result.
 */
internal fun fieldMulReduceWith(
    out: Fe4,
    a: Fe4,
    b: Fe4,
    w: Wide8,
    umulh: (Long, Long) -> Long,
) {
    val a0 = a.l0; val a1 = a.l1; val a2 = a.l2; val a3 = a.l3
    val b0 = b.l0; val b1 = b.l1; val b2 = b.l2; val b3 = b.l3

    // a0*b[0..3]
    val lo0 = a0 * b0; w.l0 = lo0
    // hi carries each partial product's high word into the next column; adding a carry bit cannot
    // overflow, since (2^64−1)^2 + (2^64−1) still fits in 128 bits.
    var hi = umulh(a0, b0)
    val lo1a = a0 * b1; val cSum1a = lo1a + hi
    // Carry test example: with lo1a = -1 (2^64−1) and hi = 1, cSum1a wraps to 0, which is
    // unsigned-below lo1a, so t1a = 1.
    val t1a = if (cSum1a xor Long.MIN_VALUE < lo1a xor Long.MIN_VALUE) 1L else 0L; w.l1 = cSum1a
    hi = umulh(a0, b1) + t1a
    val lo2a = a0 * b2; val cSum2a = lo2a + hi
    val t2a = if (cSum2a xor Long.MIN_VALUE < lo2a xor Long.MIN_VALUE) 1L else 0L; w.l2 = cSum2a
    hi = umulh(a0, b2) + t2a
    val lo3a = a0 * b3; val cSum3a = lo3a + hi
    val t3a = if (cSum3a xor Long.MIN_VALUE < lo3a xor Long.MIN_VALUE) 1L else 0L; w.l3 = cSum3a
    // Row 0 has nothing to add into, so w.l4 is just its top word plus the last carry; later rows
    // add into existing columns.
    w.l4 = umulh(a0, b3) + t3a

    // a1*b[0..3] -> w1..w5
    val lo1b = a1 * b0; val hp1b = umulh(a1, b0)
    // From row 1 on, each column takes two additions, the existing column value and the running
    // hi, each with its own carry bit (t and u).
    val cPrev = w.l1; val cSum1b = cPrev + lo1b
    val t1b = if (cSum1b xor Long.MIN_VALUE < cPrev xor Long.MIN_VALUE) 1L else 0L; w.l1 = cSum1b
    hi = hp1b + t1b
    val lo2b = a1 * b1; val hp2b = umulh(a1, b1)
    val cPrev2 = w.l2; val cSum2b = cPrev2 + lo2b
    val t2b = if (cSum2b xor Long.MIN_VALUE < cPrev2 xor Long.MIN_VALUE) 1L else 0L
    val cSum2b2 = cSum2b + hi; val u2b = if (cSum2b2 xor Long.MIN_VALUE < hi xor Long.MIN_VALUE) 1L else 0L
    w.l2 = cSum2b2
    // The next hi can absorb two carries without overflow because (2^64−1)^2 + 2(2^64−1) = 2^128 −
    // 1.
    hi = hp2b + t2b + u2b
    val lo3b = a1 * b2; val hp3b = umulh(a1, b2)
    val cPrev3 = w.l3; val cSum3b = cPrev3 + lo3b
    val t3b = if (cSum3b xor Long.MIN_VALUE < cPrev3 xor Long.MIN_VALUE) 1L else 0L
    val cSum3b2 = cSum3b + hi; val u3b = if (cSum3b2 xor Long.MIN_VALUE < hi xor Long.MIN_VALUE) 1L else 0L
    w.l3 = cSum3b2
    hi = hp3b + t3b + u3b
    val lo4b = a1 * b3; val hp4b = umulh(a1, b3)
    val cPrev4 = w.l4; val cSum4b = cPrev4 + lo4b
    val t4b = if (cSum4b xor Long.MIN_VALUE < cPrev4 xor Long.MIN_VALUE) 1L else 0L
    val cSum4b2 = cSum4b + hi; val u4b = if (cSum4b2 xor Long.MIN_VALUE < hi xor Long.MIN_VALUE) 1L else 0L
    w.l4 = cSum4b2
    // w.l5 is first written here as row 1's top word; row 2 then adds into it.
    w.l5 = hp4b + t4b + u4b

    // a2*b[0..3] -> w2..w6
    val lo2c = a2 * b0; val hp2c = umulh(a2, b0)
    val cPrev5 = w.l2; val cSum2c = cPrev5 + lo2c
    val t2c = if (cSum2c xor Long.MIN_VALUE < cPrev5 xor Long.MIN_VALUE) 1L else 0L; w.l2 = cSum2c
    hi = hp2c + t2c
    val lo3c = a2 * b1; val hp3c = umulh(a2, b1)
    val cPrev6 = w.l3; val cSum3c = cPrev6 + lo3c
    val t3c = if (cSum3c xor Long.MIN_VALUE < cPrev6 xor Long.MIN_VALUE) 1L else 0L
    val cSum3c2 = cSum3c + hi; val u3c = if (cSum3c2 xor Long.MIN_VALUE < hi xor Long.MIN_VALUE) 1L else 0L
    w.l3 = cSum3c2
    hi = hp3c + t3c + u3c
    val lo4c = a2 * b2; val hp4c = umulh(a2, b2)
    val cPrev7 = w.l4; val cSum4c = cPrev7 + lo4c
    val t4c = if (cSum4c xor Long.MIN_VALUE < cPrev7 xor Long.MIN_VALUE) 1L else 0L
    val cSum4c2 = cSum4c + hi; val u4c = if (cSum4c2 xor Long.MIN_VALUE < hi xor Long.MIN_VALUE) 1L else 0L
    w.l4 = cSum4c2
    hi = hp4c + t4c + u4c
    val lo5c = a2 * b3; val hp5c = umulh(a2, b3)
    val cPrev8 = w.l5; val cSum5c = cPrev8 + lo5c
    val t5c = if (cSum5c xor Long.MIN_VALUE < cPrev8 xor Long.MIN_VALUE) 1L else 0L
    val cSum5c2 = cSum5c + hi; val u5c = if (cSum5c2 xor Long.MIN_VALUE < hi xor Long.MIN_VALUE) 1L else 0L
    w.l5 = cSum5c2
    // Row 2 ends by creating w.l6; row 3 adds into w.l3..w.l6 and creates w.l7.
    w.l6 = hp5c + t5c + u5c

    // a3*b[0..3] -> w3..w7
    val lo3d = a3 * b0; val hp3d = umulh(a3, b0)
    val cPrev9 = w.l3; val cSum3d = cPrev9 + lo3d
    val t3d = if (cSum3d xor Long.MIN_VALUE < cPrev9 xor Long.MIN_VALUE) 1L else 0L; w.l3 = cSum3d
    hi = hp3d + t3d
    val lo4d = a3 * b1; val hp4d = umulh(a3, b1)
    val cPrev10 = w.l4; val cSum4d = cPrev10 + lo4d
    val t4d = if (cSum4d xor Long.MIN_VALUE < cPrev10 xor Long.MIN_VALUE) 1L else 0L
    val cSum4d2 = cSum4d + hi; val u4d = if (cSum4d2 xor Long.MIN_VALUE < hi xor Long.MIN_VALUE) 1L else 0L
    w.l4 = cSum4d2
    hi = hp4d + t4d + u4d
    val lo5d = a3 * b2; val hp5d = umulh(a3, b2)
    val cPrev11 = w.l5; val cSum5d = cPrev11 + lo5d
    val t5d = if (cSum5d xor Long.MIN_VALUE < cPrev11 xor Long.MIN_VALUE) 1L else 0L
    val cSum5d2 = cSum5d + hi; val u5d = if (cSum5d2 xor Long.MIN_VALUE < hi xor Long.MIN_VALUE) 1L else 0L
    w.l5 = cSum5d2
    hi = hp5d + t5d + u5d
    val lo6d = a3 * b3; val hp6d = umulh(a3, b3)
    val cPrev12 = w.l6; val cSum6d = cPrev12 + lo6d
    val t6d = if (cSum6d xor Long.MIN_VALUE < cPrev12 xor Long.MIN_VALUE) 1L else 0L
    val cSum6d2 = cSum6d + hi; val u6d = if (cSum6d2 xor Long.MIN_VALUE < hi xor Long.MIN_VALUE) 1L else 0L
    w.l6 = cSum6d2
    // After this line w holds the exact 512-bit product a*b with no carry left over.
    w.l7 = hp6d + t6d + u6d

    // Reduce wide*C into out (C = 2^256 mod p = 2^32 + 977, mulhi via the provided umulh).
    val c = 0x1000003D1L
    // Splits the product as H*2^256 + L, with H = w.l4..w.l7 and L = w.l0..w.l3, and replaces it
    // by L + H*C. Each H limb times C gives a low word added to the matching L limb and a high
    // word carried one limb up.
    val hcLo0 = w.l4 * c; val hcHi0 = umulh(w.l4, c)
    val rs0 = w.l0 + hcLo0; val rt0 = if (rs0 xor Long.MIN_VALUE < w.l0 xor Long.MIN_VALUE) 1L else 0L
    out.l0 = rs0
    // hcHi0 is small because C is below 2^33, so this carry and those after it do not wrap.
    val rcarry0 = hcHi0 + rt0

    val hcLo1 = w.l5 * c; val hcHi1 = umulh(w.l5, c)
    val rs1a = w.l1 + hcLo1; val rt1a = if (rs1a xor Long.MIN_VALUE < w.l1 xor Long.MIN_VALUE) 1L else 0L
    val rs1b = rs1a + rcarry0; val rt1b = if (rs1b xor Long.MIN_VALUE < rs1a xor Long.MIN_VALUE) 1L else 0L
    out.l1 = rs1b
    // Two carry bits per limb here: one from adding hcLo1 to w.l1 and one from adding the previous
    // limb's carry.
    val rcarry1 = hcHi1 + rt1a + rt1b

    val hcLo2 = w.l6 * c; val hcHi2 = umulh(w.l6, c)
    val rs2a = w.l2 + hcLo2; val rt2a = if (rs2a xor Long.MIN_VALUE < w.l2 xor Long.MIN_VALUE) 1L else 0L
    val rs2b = rs2a + rcarry1; val rt2b = if (rs2b xor Long.MIN_VALUE < rs2a xor Long.MIN_VALUE) 1L else 0L
    out.l2 = rs2b
    val rcarry2 = hcHi2 + rt2a + rt2b

    val hcLo3 = w.l7 * c; val hcHi3 = umulh(w.l7, c)
    val rs3a = w.l3 + hcLo3; val rt3a = if (rs3a xor Long.MIN_VALUE < w.l3 xor Long.MIN_VALUE) 1L else 0L
    val rs3b = rs3a + rcarry2; val rt3b = if (rs3b xor Long.MIN_VALUE < rs3a xor Long.MIN_VALUE) 1L else 0L
    out.l3 = rs3b
    // carry4 is the part of L + H*C at or above 2^256. Since that sum is below 2^256*(1+C), carry4
    // is at most C. It is zero when w.l4..w.l7 are all zero.
    val carry4 = hcHi3 + rt3a + rt3b

    // Second carry-fold + conditional subtract.
    if (carry4 != 0L) {
        // Folds carry4*2^256 back in as carry4*C, which is below 2^66, so ccHi is only a few bits.
        val ccLo = carry4 * c
        val ccHi = umulh(carry4, c)
        val c2 = out.l0; val s0 = c2 + ccLo
        val r0 = if (s0 xor Long.MIN_VALUE < c2 xor Long.MIN_VALUE) 1L else 0L
        out.l0 = s0
        // r starts as ccHi plus the overflow bit and moves up only while each limb addition
        // overflows; after out.l1 it is at most 1.
        var r = ccHi + r0
        if (r != 0L) {
            val t1 = out.l1; val u1 = t1 + r
            r = if (u1 xor Long.MIN_VALUE < t1 xor Long.MIN_VALUE) 1L else 0L
            out.l1 = u1
            if (r != 0L) {
                val t2 = out.l2; val u2 = t2 + r
                r = if (u2 xor Long.MIN_VALUE < t2 xor Long.MIN_VALUE) 1L else 0L
                out.l2 = u2
                if (r != 0L) {
                    val t3 = out.l3; val u3 = t3 + r
                    r = if (u3 xor Long.MIN_VALUE < t3 xor Long.MIN_VALUE) 1L else 0L
                    out.l3 = u3
                }
            }
        }
        // A carry out of out.l3 means the sum passed 2^256 again, so that 2^256 is dropped and C
        // added instead. For example, r = 1 adds 0x1000003D1 to out.l0.
        if (r != 0L) {
            val v0 = out.l0; val w0v = v0 + c
            val cw = if (w0v xor Long.MIN_VALUE < v0 xor Long.MIN_VALUE) 1L else 0L
            out.l0 = w0v
            // The increment moves up only when out.l1 wraps from -1 to 0, and likewise from out.l2
            // into out.l3.
            if (cw != 0L) { out.l1++; if (out.l1 == 0L) { out.l2++; if (out.l2 == 0L) out.l3++ } }
        }
    }
    // One conditional subtraction: it runs only when l3, l2 and l1 are all ones and l0 is unsigned
    // at least the constant.
    if (out.l3 == -1L && out.l2 == -1L && out.l1 == -1L &&
        out.l0 xor Long.MIN_VALUE >= (0xFFFFFFFEFFFFFC2FUL.toLong() xor Long.MIN_VALUE)) {
        // The top three limbs already match the subtracted value's, so the difference lies only in
        // l0 and the upper limbs become zero.
        out.l0 -= 0xFFFFFFFEFFFFFC2FUL.toLong()
        out.l1 = 0; out.l2 = 0; out.l3 = 0
    }
}

/**
 * Squares a into out using the symmetry of a*a. Each cross product a_i*a_j with i<j is computed
 * once, the sum is doubled, and the squares a_i^2 are added. This takes ten umulh calls for the
 * wide product instead of sixteen; the reduction then matches fieldMulReduceWith.
 */
internal fun fieldSqrReduceWith(
    out: Fe4,
    a: Fe4,
    w: Wide8,
    umulh: (Long, Long) -> Long,
) {
    // All limbs are copied before out is written, as in fieldMulReduceWith.
    val a0 = a.l0; val a1 = a.l1; val a2 = a.l2; val a3 = a.l3

    // Off-diagonal products.
    w.l0 = 0L
    // Cross products land at limb i+j: a0*a1 at w.l1, a0*a2 at w.l2, a0*a3 at w.l3; w.l0 holds no
    // cross term.
    val lo01 = a0 * a1; w.l1 = lo01
    var hi = umulh(a0, a1)
    val lo02 = a0 * a2; val cSum02 = lo02 + hi
    val t02 = if (cSum02 xor Long.MIN_VALUE < lo02 xor Long.MIN_VALUE) 1L else 0L; w.l2 = cSum02
    hi = umulh(a0, a2) + t02
    val lo03 = a0 * a3; val cSum03 = lo03 + hi
    val t03 = if (cSum03 xor Long.MIN_VALUE < lo03 xor Long.MIN_VALUE) 1L else 0L; w.l3 = cSum03
    w.l4 = umulh(a0, a3) + t03

    // a1*a2 adds into w.l3 and a1*a3 into w.l4. Only the a1*a3 column also receives a running hi,
    // so only it has two carry bits.
    val lo12 = a1 * a2; val hp12 = umulh(a1, a2)
    val cPrev = w.l3; val cSum12 = cPrev + lo12
    val t12 = if (cSum12 xor Long.MIN_VALUE < cPrev xor Long.MIN_VALUE) 1L else 0L; w.l3 = cSum12
    val hi13 = hp12 + t12
    val lo13 = a1 * a3; val hp13 = umulh(a1, a3)
    val cPrev2 = w.l4; val cSum13 = cPrev2 + lo13
    val t13 = if (cSum13 xor Long.MIN_VALUE < cPrev2 xor Long.MIN_VALUE) 1L else 0L
    val cSum13b = cSum13 + hi13; val t13b = if (cSum13b xor Long.MIN_VALUE < hi13 xor Long.MIN_VALUE) 1L else 0L
    w.l4 = cSum13b
    w.l5 = hp13 + t13 + t13b

    // a2*a3 lands at limb 5 and creates w.l6; w.l7 is still unset here and is written by the
    // doubling.
    val lo23 = a2 * a3; val hp23 = umulh(a2, a3)
    val cPrev3 = w.l5; val cSum23 = cPrev3 + lo23
    val t23 = if (cSum23 xor Long.MIN_VALUE < cPrev3 xor Long.MIN_VALUE) 1L else 0L; w.l5 = cSum23
    w.l6 = hp23 + t23

    // Double [w1..w7].
    val d1 = w.l1; w.l1 = d1 shl 1; val d1carry = d1 ushr 63
    val d2 = w.l2; w.l2 = (d2 shl 1) or d1carry; val d2carry = d2 ushr 63
    val d3 = w.l3; w.l3 = (d3 shl 1) or d2carry; val d3carry = d3 ushr 63
    val d4 = w.l4; w.l4 = (d4 shl 1) or d3carry; val d4carry = d4 ushr 63
    val d5 = w.l5; w.l5 = (d5 shl 1) or d4carry; val d5carry = d5 ushr 63
    val d6 = w.l6; w.l6 = (d6 shl 1) or d5carry; val d6carry = d6 ushr 63
    // w.l7 starts as the single bit shifted out of w.l6, 0 or 1.
    w.l7 = d6carry

    // Add diagonal squares.
    val lo00 = a0 * a0; val hi00 = umulh(a0, a0)
    w.l0 = lo00
    val c0s = w.l1 + hi00; val c0c = if (c0s xor Long.MIN_VALUE < w.l1 xor Long.MIN_VALUE) 1L else 0L
    w.l1 = c0s; var carry7 = c0c

    val lo11 = a1 * a1; val hi11 = umulh(a1, a1)
    val s2a = w.l2 + lo11; val sc2a = if (s2a xor Long.MIN_VALUE < w.l2 xor Long.MIN_VALUE) 1L else 0L
    // Testing s2b against carry7 detects the wrap: carry7 is at most 2, and a wrapped s2a + carry7
    // is always smaller than carry7.
    val s2b = s2a + carry7; val sc2b = if (s2b xor Long.MIN_VALUE < carry7 xor Long.MIN_VALUE) 1L else 0L
    w.l2 = s2b
    carry7 = sc2a + sc2b
    val s3a = w.l3 + hi11; val sc3a = if (s3a xor Long.MIN_VALUE < w.l3 xor Long.MIN_VALUE) 1L else 0L
    val s3b = s3a + carry7; val sc3b = if (s3b xor Long.MIN_VALUE < carry7 xor Long.MIN_VALUE) 1L else 0L
    w.l3 = s3b
    carry7 = sc3a + sc3b

    val lo22 = a2 * a2; val hi22 = umulh(a2, a2)
    val s4a = w.l4 + lo22; val sc4a = if (s4a xor Long.MIN_VALUE < w.l4 xor Long.MIN_VALUE) 1L else 0L
    val s4b = s4a + carry7; val sc4b = if (s4b xor Long.MIN_VALUE < carry7 xor Long.MIN_VALUE) 1L else 0L
    w.l4 = s4b
    carry7 = sc4a + sc4b
    val s5a = w.l5 + hi22; val sc5a = if (s5a xor Long.MIN_VALUE < w.l5 xor Long.MIN_VALUE) 1L else 0L
    val s5b = s5a + carry7; val sc5b = if (s5b xor Long.MIN_VALUE < carry7 xor Long.MIN_VALUE) 1L else 0L
    w.l5 = s5b
    carry7 = sc5a + sc5b

    val lo33 = a3 * a3; val hi33 = umulh(a3, a3)
    val s6a = w.l6 + lo33; val sc6a = if (s6a xor Long.MIN_VALUE < w.l6 xor Long.MIN_VALUE) 1L else 0L
    val s6b = s6a + carry7; val sc6b = if (s6b xor Long.MIN_VALUE < carry7 xor Long.MIN_VALUE) 1L else 0L
    w.l6 = s6b
    // w.l7 takes the shifted-out bit, hi33 and the last carries with no further carry check, since
    // the square is below 2^512.
    w.l7 = w.l7 + hi33 + sc6a + sc6b

    // Reduce wide*C into out (C = 2^256 mod p = 2^32 + 977).
    val c = 0x1000003D1L
    // Same fold of w.l4..w.l7 times C as in fieldMulReduceWith, followed by the same second fold
    // and conditional subtraction.
    val hcLo0 = w.l4 * c; val hcHi0 = umulh(w.l4, c)
    val rs0 = w.l0 + hcLo0; val rt0 = if (rs0 xor Long.MIN_VALUE < w.l0 xor Long.MIN_VALUE) 1L else 0L
    out.l0 = rs0
    val rcarry0 = hcHi0 + rt0

    val hcLo1 = w.l5 * c; val hcHi1 = umulh(w.l5, c)
    val rs1a = w.l1 + hcLo1; val rt1a = if (rs1a xor Long.MIN_VALUE < w.l1 xor Long.MIN_VALUE) 1L else 0L
    val rs1b = rs1a + rcarry0; val rt1b = if (rs1b xor Long.MIN_VALUE < rs1a xor Long.MIN_VALUE) 1L else 0L
    out.l1 = rs1b
    val rcarry1 = hcHi1 + rt1a + rt1b

    val hcLo2 = w.l6 * c; val hcHi2 = umulh(w.l6, c)
    val rs2a = w.l2 + hcLo2; val rt2a = if (rs2a xor Long.MIN_VALUE < w.l2 xor Long.MIN_VALUE) 1L else 0L
    val rs2b = rs2a + rcarry1; val rt2b = if (rs2b xor Long.MIN_VALUE < rs2a xor Long.MIN_VALUE) 1L else 0L
    out.l2 = rs2b
    val rcarry2 = hcHi2 + rt2a + rt2b

    val hcLo3 = w.l7 * c; val hcHi3 = umulh(w.l7, c)
    val rs3a = w.l3 + hcLo3; val rt3a = if (rs3a xor Long.MIN_VALUE < w.l3 xor Long.MIN_VALUE) 1L else 0L
    val rs3b = rs3a + rcarry2; val rt3b = if (rs3b xor Long.MIN_VALUE < rs3a xor Long.MIN_VALUE) 1L else 0L
    out.l3 = rs3b
    val carry4 = hcHi3 + rt3a + rt3b

    if (carry4 != 0L) {
        val ccLo = carry4 * c
        val ccHi = umulh(carry4, c)
        val c2 = out.l0; val s0 = c2 + ccLo
        val r0 = if (s0 xor Long.MIN_VALUE < c2 xor Long.MIN_VALUE) 1L else 0L
        out.l0 = s0
        var r = ccHi + r0
        if (r != 0L) {
            val t1 = out.l1; val u1 = t1 + r
            r = if (u1 xor Long.MIN_VALUE < t1 xor Long.MIN_VALUE) 1L else 0L
            out.l1 = u1
            if (r != 0L) {
                val t2 = out.l2; val u2 = t2 + r
                r = if (u2 xor Long.MIN_VALUE < t2 xor Long.MIN_VALUE) 1L else 0L
                out.l2 = u2
                if (r != 0L) {
                    val t3 = out.l3; val u3 = t3 + r
                    r = if (u3 xor Long.MIN_VALUE < t3 xor Long.MIN_VALUE) 1L else 0L
                    out.l3 = u3
                }
            }
        }
        if (r != 0L) {
            val v0 = out.l0; val w0v = v0 + c
            val cw = if (w0v xor Long.MIN_VALUE < v0 xor Long.MIN_VALUE) 1L else 0L
            out.l0 = w0v
            if (cw != 0L) { out.l1++; if (out.l1 == 0L) { out.l2++; if (out.l2 == 0L) out.l3++ } }
        }
    }
    if (out.l3 == -1L && out.l2 == -1L && out.l1 == -1L &&
        out.l0 xor Long.MIN_VALUE >= (0xFFFFFFFEFFFFFC2FUL.toLong() xor Long.MIN_VALUE)) {
        out.l0 -= 0xFFFFFFFEFFFFFC2FUL.toLong()
        out.l1 = 0; out.l2 = 0; out.l3 = 0
    }
}

/** Wide8 reduction as a standalone call;
 *  same body as the reduction tail of [fieldMulReduceWith]. */
internal fun reduceWideInline(
    out: Fe4,
    w: Wide8,
    umulh: (Long, Long) -> Long,
) {
    // Reads only w, so any eight limbs can be reduced, not only a product from this file; w itself
    // is left unchanged.
    val c = 0x1000003D1L
    val hcLo0 = w.l4 * c; val hcHi0 = umulh(w.l4, c)
    val rs0 = w.l0 + hcLo0; val rt0 = if (rs0 xor Long.MIN_VALUE < w.l0 xor Long.MIN_VALUE) 1L else 0L
    out.l0 = rs0
    val rcarry0 = hcHi0 + rt0

    val hcLo1 = w.l5 * c; val hcHi1 = umulh(w.l5, c)
    val rs1a = w.l1 + hcLo1; val rt1a = if (rs1a xor Long.MIN_VALUE < w.l1 xor Long.MIN_VALUE) 1L else 0L
    val rs1b = rs1a + rcarry0; val rt1b = if (rs1b xor Long.MIN_VALUE < rs1a xor Long.MIN_VALUE) 1L else 0L
    out.l1 = rs1b
    val rcarry1 = hcHi1 + rt1a + rt1b

    val hcLo2 = w.l6 * c; val hcHi2 = umulh(w.l6, c)
    val rs2a = w.l2 + hcLo2; val rt2a = if (rs2a xor Long.MIN_VALUE < w.l2 xor Long.MIN_VALUE) 1L else 0L
    val rs2b = rs2a + rcarry1; val rt2b = if (rs2b xor Long.MIN_VALUE < rs2a xor Long.MIN_VALUE) 1L else 0L
    out.l2 = rs2b
    val rcarry2 = hcHi2 + rt2a + rt2b

    val hcLo3 = w.l7 * c; val hcHi3 = umulh(w.l7, c)
    val rs3a = w.l3 + hcLo3; val rt3a = if (rs3a xor Long.MIN_VALUE < w.l3 xor Long.MIN_VALUE) 1L else 0L
    val rs3b = rs3a + rcarry2; val rt3b = if (rs3b xor Long.MIN_VALUE < rs3a xor Long.MIN_VALUE) 1L else 0L
    out.l3 = rs3b
    val carry4 = hcHi3 + rt3a + rt3b

    // carry4 is nonzero only when L + H*C reaches 2^256; the second fold and the +C step then run
    // as in fieldMulReduceWith.
    if (carry4 != 0L) {
        val ccLo = carry4 * c
        val ccHi = umulh(carry4, c)
        val c2 = out.l0; val s0 = c2 + ccLo
        val r0 = if (s0 xor Long.MIN_VALUE < c2 xor Long.MIN_VALUE) 1L else 0L
        out.l0 = s0
        var r = ccHi + r0
        if (r != 0L) {
            val t1 = out.l1; val u1 = t1 + r
            r = if (u1 xor Long.MIN_VALUE < t1 xor Long.MIN_VALUE) 1L else 0L
            out.l1 = u1
            if (r != 0L) {
                val t2 = out.l2; val u2 = t2 + r
                r = if (u2 xor Long.MIN_VALUE < t2 xor Long.MIN_VALUE) 1L else 0L
                out.l2 = u2
                if (r != 0L) {
                    val t3 = out.l3; val u3 = t3 + r
                    r = if (u3 xor Long.MIN_VALUE < t3 xor Long.MIN_VALUE) 1L else 0L
                    out.l3 = u3
                }
            }
        }
        if (r != 0L) {
            val v0 = out.l0; val w0v = v0 + c
            val cw = if (w0v xor Long.MIN_VALUE < v0 xor Long.MIN_VALUE) 1L else 0L
            out.l0 = w0v
            if (cw != 0L) { out.l1++; if (out.l1 == 0L) { out.l2++; if (out.l2 == 0L) out.l3++ } }
        }
    }
    // This check runs even when carry4 was zero, because L + H*C can already fall between the
    // bound tested here and 2^256.
    if (out.l3 == -1L && out.l2 == -1L && out.l1 == -1L &&
        out.l0 xor Long.MIN_VALUE >= (0xFFFFFFFEFFFFFC2FUL.toLong() xor Long.MIN_VALUE)) {
        out.l0 -= 0xFFFFFFFEFFFFFC2FUL.toLong()
        out.l1 = 0; out.l2 = 0; out.l3 = 0
    }
}
