/*
 * Holds one coin position with optional live price data, and derives from it whether the coin is
 * held, its estimated USD value and its price direction.
 */
package com.mivalio.notgrokos

data class CryptoAsset(
    val productId: String,
    val symbol: String,
    val base: Double,
    val entryPrice: Double,
    val rebuy: Boolean,
    val rebuyLow: Double,
    val rebuyReference: Double,
    val spotPrice: Double? = null,
    val pctFromEntry: Double? = null,
    val pct5m: Double? = null,
) {
    val held: Boolean get() = base > 0.0

    val estValueUsd: Double
        get() = when {
            held && spotPrice != null && spotPrice > 0.0 -> base * spotPrice
            // A missing or non-positive spot price falls back to the entry price, so base 2 with
            // entry 10 gives 20.
            held -> base * entryPrice
            else -> 0.0
        }

    val direction: PriceDirection
        get() {
            // pctFromEntry takes precedence over pct5m, and if both are null the direction is
            // UNKNOWN.
            val pct = pctFromEntry ?: pct5m ?: return PriceDirection.UNKNOWN
            return when {
                pct > 0.05 -> PriceDirection.UP
                pct < -0.05 -> PriceDirection.DOWN
                else -> PriceDirection.FLAT
            }
        }
}
