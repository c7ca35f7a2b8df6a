/*
 * Checks the exception message: the threshold in sats, then each recipient's key cut to eight
 * characters plus an ellipsis, with its amount.
 */
package com.bririria.amethyst.commons.onchain

import org.junit.Assert.assertEquals
import org.junit.Test

class DustRecipientExceptionTest {
    @Test
    fun messageNamesTheThresholdAndEachShortKeyWithItsSats() {
        val e =
            DustRecipientException(
                listOf(OnchainZapShare("0123456789abcdef", 120, 0.1), OnchainZapShare("fedcba9876543210", 80, 0.05)),
                546,
            )
        assertEquals("Recipients below dust threshold (546 sats): 01234567…=120, fedcba98…=80", e.message)
    }
}
