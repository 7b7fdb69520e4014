/*
 * Picks a controller host by probing candidates in order with MivalioApi.orchestratorHealth. It
 * returns the first one reporting ok as a ResolvedHost, with a note meant for display.
 */
package com.mivalio.notgrokos

object HostResolver {
    /** Preferred host first, then BOSS Wi-Fi, then the ethernet fallback (192.168.1.244). */
    fun candidates(preferred: String): List<String> {
        val list = mutableListOf<String>()
        val sp = HostUtil.sanitize(preferred)
        if (sp.isNotBlank()) list += sp
        list += BuildConfig.DEFAULT_HOST // BOSS Wi-Fi
        list += BuildConfig.FALLBACK_HOST // ethernet fallback
        // distinct keeps first occurrences, so a preferred host that equals a build default is
        // probed only once and still first.
        return list.distinct()
    }

    fun resolve(preferred: String): ResolvedHost {
        val sanitizedPreferred = HostUtil.sanitize(preferred)
        val tried = mutableListOf<String>()
        for (host in candidates(sanitizedPreferred)) {
            tried += host
            val api = MivalioApi(host)
            if (api.orchestratorHealth().ok) {
                // The note only appears when a host other than a non-blank preferred one answered.
                val note = if (host != sanitizedPreferred && sanitizedPreferred.isNotBlank()) {
                    " (auto-switched from $sanitizedPreferred)"
                } else {
                    ""
                }
                return ResolvedHost(host, api, note)
            }
        }
        // If no candidate answers, the preferred host is still returned, and the note lists every
        // host tried.
        return ResolvedHost(
            sanitizedPreferred,
            MivalioApi(sanitizedPreferred),
            "\nTried: ${tried.joinToString(", ")} — Wi-Fi tablets use BOSS Wi-Fi IP 192.168.1.103; ethernet fallback 192.168.1.244",
        )
    }
}
