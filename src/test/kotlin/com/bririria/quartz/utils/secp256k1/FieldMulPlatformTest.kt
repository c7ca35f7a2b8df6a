/*
 * Checks the 4-limb field multiply, square and 512-bit reduction against BigInteger arithmetic
 * modulo the secp256k1 prime, passing in a portable high-product function. Values are split into
 * four little-endian 64-bit limbs and rebuilt by reading each limb as unsigned.
 */
package com.bririria.quartz.utils.secp256k1

import org.junit.Assert.assertEquals
import org.junit.Test
import java.math.BigInteger
import java.util.Random

class FieldMulPlatformTest {
    private val p = BigInteger.TWO.pow(256) - BigInteger.TWO.pow(32) - BigInteger.valueOf(977)
    private val mask64 = BigInteger.TWO.pow(64) - BigInteger.ONE

    // The high 64 bits of the unsigned 64x64 product, from the signed one.
    private val umulh = { a: Long, b: Long -> Math.multiplyHigh(a, b) + ((a shr 63) and b) + ((b shr 63) and a) }

    private fun limb(v: BigInteger, i: Int) = v.shiftRight(64 * i).and(mask64).toLong()

    private fun fe(v: BigInteger) = Fe4(limb(v, 0), limb(v, 1), limb(v, 2), limb(v, 3))

    private fun big(vararg limbs: Long) =
        limbs.foldIndexed(BigInteger.ZERO) { i, acc, l -> acc + BigInteger(java.lang.Long.toUnsignedString(l)).shiftLeft(64 * i) }

    private fun big(f: Fe4) = big(f.l0, f.l1, f.l2, f.l3)

    // Random values, and the edges where carries and the final subtraction of p happen.
    private val samples: List<BigInteger> =
        listOf(BigInteger.ZERO, BigInteger.ONE, p - BigInteger.ONE, p - BigInteger.TWO, BigInteger.TWO.pow(255), mask64) +
            Random(7).let { r -> List(200) { BigInteger(256, r).mod(p) } }

    @Test
    fun multiplyAndSquareMatchBigIntegerModP() {
        val w = Wide8()
        val out = Fe4()
        for ((i, a) in samples.withIndex()) {
            // Pairs each sample with another chosen by a fixed stride, so edge values meet random
            // ones.
            val b = samples[(i * 37 + 11) % samples.size]
            fieldMulReduceWith(out, fe(a), fe(b), w, umulh)
            assertEquals("$a * $b", a * b % p, big(out))
            fieldSqrReduceWith(out, fe(a), w, umulh)
            assertEquals("$a ^ 2", a * a % p, big(out))
        }
        // out may be the same object as an input.
        val a = fe(p - BigInteger.ONE)
        // p - 1 is -1 mod p, so its square is 1, even with out, a and b all the same object.
        fieldMulReduceWith(a, a, a, w, umulh)
        assertEquals(BigInteger.ONE, big(a))
    }

    @Test
    fun reduceWideInlineReducesAny512BitValue() {
        val r = Random(11)
        // p * p and p shifted left by 256 are multiples of p and must reduce to 0.
        val values = listOf(BigInteger.TWO.pow(512) - BigInteger.ONE, p * p, p.shiftLeft(256)) + List(200) { BigInteger(512, r) }
        val out = Fe4()
        for (v in values) {
            val w = Wide8(limb(v, 0), limb(v, 1), limb(v, 2), limb(v, 3), limb(v, 4), limb(v, 5), limb(v, 6), limb(v, 7))
            reduceWideInline(out, w, umulh)
            assertEquals("$v", v % p, big(out))
        }
    }
}
