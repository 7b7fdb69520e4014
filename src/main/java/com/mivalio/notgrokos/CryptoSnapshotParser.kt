/*
 * Turns a status JSON string and an optional market JSON string into a CryptoSnapshot. fromJson
 * reads the top-level fields and takes holdings and cash from last_meta first, then from
 * portfolio. parseMarket builds a quote map keyed by product id. parseHoldings looks up each
 * holding in that map by its ticker and computes a percent change from the spot price. The object
 * keeps no state, so every call works only on its arguments.
 */
package com.mivalio.notgrokos

import org.json.JSONObject

object CryptoSnapshotParser {
    /**
     * Never throws: any failure in the status JSON gives ok=false with the exception
     * message. A missing, blank or malformed marketRaw only leaves quotes out.
     */
    fun fromJson(statusRaw: String, marketRaw: String? = null): CryptoSnapshot {
        return try {
            val root = JSONObject(statusRaw)
            // optJSONObject gives null when the key is absent or not an object, so either section
            // may be null and every later read goes through a safe call.
            val meta: JSONObject? = root.optJSONObject("last_meta")
            val portfolio: JSONObject? = root.optJSONObject("portfolio")

            // last_meta's holdings object wins whole, and portfolio's is used only when last_meta
            // has none; the two are never merged.
            val holdings: JSONObject? = meta?.optJSONObject("holdings")
                ?: portfolio?.optJSONObject("holdings")

            // optDouble without a default yields NaN for a missing or non-numeric value, and
            // takeIf turns that into null; equity has no portfolio fallback, but cash does.
            val equity = meta?.optDouble("equity_usd")?.takeIf { !it.isNaN() }
            val cash = meta?.optDouble("cash_usd")?.takeIf { !it.isNaN() }
                ?: portfolio?.optDouble("cash_usd")?.takeIf { !it.isNaN() }

            val marketBySym = parseMarket(marketRaw)
            val assets = parseHoldings(holdings, marketBySym)

            CryptoSnapshot(
                ok = true,
                status = root.optString("status"),
                signal = root.optString("last_signal"),
                equityUsd = equity,
                cashUsd = cash,
                tradeCount = portfolio?.optInt("trade_count") ?: 0,
                testEndsAt = root.optString("test_ends_at", portfolio?.optString("test_ends_at") ?: ""),
                assets = assets,
            )
        } catch (e: Exception) {
            CryptoSnapshot(
                ok = false,
                error = "parse error: ${e.message}",
            )
        }
    }

    private fun parseMarket(raw: String?): Map<String, MarketQuote> {
        // With no market data every asset later gets a null spot and null percentages.
        if (raw.isNullOrBlank()) return emptyMap()
        return try {
            val root = JSONObject(raw)
            val products = root.optJSONArray("products") ?: return emptyMap()
            buildMap {
                for (i in 0 until products.length()) {
                    val p = products.optJSONObject(i) ?: continue
                    val pid = p.optString("product_id")
                    // Products with an error field or no product id give no quote.
                    if (pid.isBlank() || p.has("error")) continue
                    val spot = p.optDouble("spot", Double.NaN)
                    // Only a positive, numeric spot is kept, so every quote in the map has spot >
                    // 0.
                    if (spot.isNaN() || spot <= 0) continue
                    // A duplicated product id keeps the later entry, because put overwrites.
                    put(
                        pid,
                        MarketQuote(
                            spot = spot,
                            pct5m = p.optDouble("pct_5m", Double.NaN).takeIf { !it.isNaN() },
                        ),
                    )
                }
            }
        } catch (_: Exception) {
            // Malformed market JSON drops all quotes instead of failing the whole snapshot.
            emptyMap()
        }
    }

    private fun parseHoldings(
        holdings: JSONObject?,
        market: Map<String, MarketQuote>,
    ): List<CryptoAsset> {
        if (holdings == null) return emptyList()
        val out = mutableListOf<CryptoAsset>()
        val keys = holdings.keys()
        while (keys.hasNext()) {
            val ticker = keys.next()
            // Ticker values that are not objects are skipped.
            val h = holdings.optJSONObject(ticker) ?: continue
            val base = h.optDouble("base", 0.0)
            val rebuy = h.optBoolean("rebuy", false)
            // A holding is kept if base is positive or rebuy is set: base 0 with rebuy true stays,
            // base 0 with rebuy false is dropped.
            if (base <= 0 && !rebuy) continue

            val entry = h.optDouble("entry_price", 0.0)
            val quote = market[ticker]
            val spot = quote?.spot
            // With a quote, heldPct is tried first (base 0.5, entry 100, spot 110 gives 10.0);
            // when it returns null, a rebuy asset with a positive reference uses that instead
            // (reference 200, spot 150 gives -25.0).
            val heldPct = if (spot != null && spot > 0) {
                heldPct(base, entry, spot)
                    ?: if (rebuy && h.optDouble("rebuy_reference", 0.0) > 0) {
                        val ref = h.optDouble("rebuy_reference", 0.0)
                        (spot - ref) / ref * 100
                    } else {
                        null
                    }
            } else {
                null
            }
            out += CryptoAsset(
                productId = ticker,
                symbol = ticker.substringBefore("-"),
                base = base,
                entryPrice = entry,
                rebuy = rebuy,
                rebuyLow = h.optDouble("rebuy_low", 0.0),
                rebuyReference = h.optDouble("rebuy_reference", 0.0),
                spotPrice = spot,
                pctFromEntry = heldPct,
                pct5m = quote?.pct5m,
            )
        }
        // Assets whose held is true come first, then higher estValueUsd, then symbol in
        // alphabetical order.
        return out.sortedWith(
            compareByDescending<CryptoAsset> { it.held }
                .thenByDescending { it.estValueUsd }
                .thenBy { it.symbol },
        )
    }

    private fun heldPct(base: Double, entryPrice: Double, spot: Double): Double? {
        // A null here tells parseHoldings to try the rebuy reference instead.
        if (base <= 0 || entryPrice <= 0) return null
        return (spot - entryPrice) / entryPrice * 100
    }
}
