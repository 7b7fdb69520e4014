/*
 * Checks the derived fields of CryptoAsset and CryptoSnapshot with plain JUnit and no Android
 * runtime.
 */
package com.mivalio.notgrokos

import org.junit.Assert.assertEquals
import org.junit.Test

class CryptoModelTest {
    /**
     * The fixed 10.0 is what a zero spot falls back to: in the second case, 2.0 × 10.0 = 20.0.
     */
    private fun asset(base: Double = 2.0, spot: Double? = null, fromEntry: Double? = null, pct5m: Double? = null) =
        CryptoAsset("X-USD", "X", base, 10.0, false, 0.0, 0.0, spot, fromEntry, pct5m)

    @Test
    fun estValueUsesSpotElseEntryAndZeroWhenNotHeld() {
        assertEquals(30.0, asset(spot = 15.0).estValueUsd, 0.0)
        assertEquals(20.0, asset(spot = 0.0).estValueUsd, 0.0)
        assertEquals(0.0, asset(base = 0.0, spot = 15.0).estValueUsd, 0.0)
    }

    @Test
    fun directionPrefersPctFromEntryAndTreatsTheEdgesAsFlat() {
        // A change of 0.05 in either direction still counts as flat, so the threshold is
        // inclusive, while 0.051 already moves.
        assertEquals(PriceDirection.FLAT, asset(fromEntry = 0.05).direction)
        assertEquals(PriceDirection.FLAT, asset(fromEntry = -0.05).direction)
        assertEquals(PriceDirection.UP, asset(fromEntry = 0.051).direction)
        // A change from entry decides even when pct5m points the other way. pct5m is used only
        // when the change from entry is absent.
        assertEquals(PriceDirection.DOWN, asset(fromEntry = -0.051, pct5m = 3.0).direction)
        assertEquals(PriceDirection.UP, asset(pct5m = 3.0).direction)
        assertEquals(PriceDirection.UNKNOWN, asset().direction)
    }

    @Test
    fun summaryLine() {
        assertEquals("crypto FAIL", CryptoSnapshot(ok = false, error = "crypto FAIL").summaryLine())
        // A snapshot that is not ok and has no error yields an empty string.
        assertEquals("", CryptoSnapshot(ok = false).summaryLine())
        // An absent cash value prints as "—", and equity shows two decimals.
        assertEquals(
            "status s · signal g · equity \$1234.50 · cash — · trades 2",
            CryptoSnapshot(ok = true, status = "s", signal = "g", equityUsd = 1234.5, tradeCount = 2).summaryLine(),
        )
    }
}
