/*
 * Checks HostResolver.resolve against local servers on port 7420 that answer /health.
 */
package com.mivalio.notgrokos

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HostResolverTest {
    @get:Rule val servers = Servers()

    private fun ResolvedHost.seen() = listOf(host, note)

    @Test
    fun resolveTakesThePreferredHostElseTheFirstCandidateThatAnswers() {
        // Only the fallback answers, so resolve switches to it and names the host it left. The
        // returned host is a bare address.
        servers.serve(BuildConfig.FALLBACK_HOST, 7420, mapOf("/health" to "{}"))
        assertEquals(
            listOf(BuildConfig.FALLBACK_HOST, " (auto-switched from 127.0.0.9)"),
            HostResolver.resolve("http://127.0.0.9:7420").seen(),
        )
        // Once the preferred host answers, it is kept with an empty note.
        servers.serve("127.0.0.9", 7420, mapOf("/health" to "{}"))
        assertEquals(listOf("127.0.0.9", ""), HostResolver.resolve("http://127.0.0.9:7420").seen())
    }
}
