/*
 * Feeds status and market JSON to CryptoSnapshotParser.fromJson and checks which source each field
 * comes from, how holdings are filtered, priced and ordered, and what input that does not parse
 * yields.
 */
package com.mivalio.notgrokos

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CryptoSnapshotParserTest {
    @Test
    fun lastMetaWinsOverPortfolioAndEquityHasNoFallback() {
        val fromMeta = CryptoSnapshotParser.fromJson(
            """{"status":"running","last_signal":"BUY","test_ends_at":"root",
               "last_meta":{"equity_usd":900,"cash_usd":100,"holdings":{"BTC-USD":{"base":1,"entry_price":5}}},
               "portfolio":{"cash_usd":7,"trade_count":4,"test_ends_at":"portfolio","holdings":{"ETH-USD":{"base":1,"entry_price":5}}}}""",
        )
        // last_meta supplies holdings, equity and cash, so the portfolio's ETH and its cash of 7
        // are ignored. trade_count still comes from the portfolio, and the root test_ends_at beats
        // the portfolio's.
        assertEquals(listOf("BTC-USD"), fromMeta.assets.map { it.productId })
        assertEquals(listOf(900.0, 100.0), listOf(fromMeta.equityUsd, fromMeta.cashUsd))
        assertEquals(listOf("running", "BUY", "root"), listOf(fromMeta.status, fromMeta.signal, fromMeta.testEndsAt))
        assertEquals(4, fromMeta.tradeCount)

        // A non-numeric equity is NaN to optDouble and becomes null; cash and holdings fall back.
        val fromPortfolio = CryptoSnapshotParser.fromJson(
            """{"last_meta":{"equity_usd":"n/a"},
               "portfolio":{"equity_usd":50,"cash_usd":7,"test_ends_at":"portfolio","holdings":{"ETH-USD":{"base":1,"entry_price":5}}}}""",
        )
        // Equity has no portfolio fallback, so the portfolio's 50 is not used.
        assertNull(fromPortfolio.equityUsd)
        assertEquals(7.0, fromPortfolio.cashUsd!!, 0.0)
        assertEquals("portfolio", fromPortfolio.testEndsAt)
        assertEquals(listOf("ETH-USD"), fromPortfolio.assets.map { it.productId })
    }

    /**
     * Seven entries, covering a blank product id, a zero-base rebuy with and without prices, and a
     * zero-base entry without a rebuy.
     */
    private val holdings = """{"last_meta":{"holdings":{
        "BTC-USD":{"base":1,"entry_price":100},
        "ETH-USD":{"base":1,"entry_price":200},
        "ADA-USD":{"base":2,"entry_price":100},
        " ":{"base":1,"entry_price":1},
        "SOL-USD":{"base":0,"rebuy":true,"rebuy_low":40,"rebuy_reference":50},
        "DOT-USD":{"base":0,"rebuy":true},
        "XRP-USD":{"base":0,"entry_price":1}}}}"""

    @Test
    fun holdingsAreFilteredJoinedWithQuotesAndSorted() {
        val snapshot = CryptoSnapshotParser.fromJson(
            holdings,
            """{"products":[{"product_id":"BTC-USD","spot":110,"pct_5m":0.3},
               {"product_id":"ETH-USD","spot":250,"error":"stale"},
               {"product_id":"ADA-USD","spot":0},
               {"product_id":" ","spot":5},
               {"product_id":"SOL-USD","spot":45}]}""",
        )
        // Held first, then by value (ADA and ETH tie at 200), then by symbol; XRP has no base and no rebuy.
        assertEquals(listOf("ADA", "ETH", "BTC", " ", "DOT", "SOL"), snapshot.assets.map { it.symbol })
        val bySymbol = snapshot.assets.associateBy { it.symbol }
        // Only BTC and SOL keep a spot. A spot of 0, a quote carrying an error and the quote for
        // the blank id all give null.
        assertEquals(mapOf("BTC" to 110.0, "SOL" to 45.0), bySymbol.filterValues { it.spotPrice != null }.mapValues { it.value.spotPrice })
        // (110 − 100) / 100 × 100 gives 10, and pct_5m is carried over as given.
        assertEquals(10.0, bySymbol.getValue("BTC").pctFromEntry!!, 1e-9)
        assertEquals(0.3, bySymbol.getValue("BTC").pct5m!!, 1e-9)
        // A rebuy entry without base moves against rebuy_reference.
        assertEquals(-10.0, bySymbol.getValue("SOL").pctFromEntry!!, 1e-9)
        // ETH's stale quote leaves it without a spot, so there is no change from entry even though
        // it is held.
        assertNull(bySymbol.getValue("ETH").pctFromEntry)
        assertEquals(listOf(true, 40.0, 50.0), bySymbol.getValue("SOL").let { listOf(it.rebuy, it.rebuyLow, it.rebuyReference) })
    }

    @Test
    fun unparseableInputs() {
        // A market body that does not parse still yields an ok snapshot with all six holdings,
        // only without prices.
        val noMarket = CryptoSnapshotParser.fromJson(holdings, "{not json")
        assertTrue(noMarket.ok)
        assertEquals(6, noMarket.assets.size)
        assertTrue(noMarket.assets.all { it.spotPrice == null && it.pctFromEntry == null })

        // Called with the status body alone, and that body does not parse, so the whole snapshot
        // fails.
        val broken = CryptoSnapshotParser.fromJson("<html>")
        assertFalse(broken.ok)
        assertTrue(broken.error!!.startsWith("parse error: "))
    }
}
