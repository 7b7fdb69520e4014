/*
 * Carries one account status report and renders it as a one-line summary.
 */
package com.mivalio.notgrokos

data class CryptoSnapshot(
    val ok: Boolean,
    val error: String? = null,
    val status: String = "",
    val signal: String = "",
    val equityUsd: Double? = null,
    val cashUsd: Double? = null,
    val tradeCount: Int = 0,
    val testEndsAt: String = "",
    val assets: List<CryptoAsset> = emptyList(),
) {
    fun summaryLine(): String {
        // A failed snapshot shows only its error text, or an empty string when none is set.
        if (!ok) return error ?: ""
        // Null amounts print as a dash, and 3.5 prints as $3.50.
        val eq = equityUsd?.let { "\$${"%.2f".format(it)}" } ?: "—"
        val cash = cashUsd?.let { "\$${"%.2f".format(it)}" } ?: "—"
        return "status $status · signal $signal · equity $eq · cash $cash · trades $tradeCount"
    }
}
