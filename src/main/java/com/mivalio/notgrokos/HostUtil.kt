/*
 * Turns raw host text into the first dotted four-number group found in it, dropping ports or
 * prefixes; null, blank or unmatched text yields BuildConfig.DEFAULT_HOST.
 */
package com.mivalio.notgrokos

object HostUtil {
    private val DEFAULT_BOSS_HOST = BuildConfig.DEFAULT_HOST
    private val IPV4 = Regex("""(\d{1,3}(?:\.\d{1,3}){3})""")

    fun sanitize(raw: String?): String {
        val trimmed = raw?.trim().orEmpty()
        if (trimmed.isEmpty()) return DEFAULT_BOSS_HOST
        val match = IPV4.find(trimmed)
        if (match != null) return match.groupValues[1]
        return DEFAULT_BOSS_HOST
    }
}
