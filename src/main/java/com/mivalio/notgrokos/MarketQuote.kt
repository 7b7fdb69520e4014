/*
 * Spot price plus a five-minute percent change that may be null.
 */
package com.mivalio.notgrokos

data class MarketQuote(
    val spot: Double,
    val pct5m: Double?,
)
