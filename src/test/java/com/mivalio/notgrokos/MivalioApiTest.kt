/*
 * Checks MivalioApi against local servers. It covers how /ask replies are formatted, how the
 * status report is built from health, nodality and agent probes, and how crypto fetching fails.
 */
package com.mivalio.notgrokos

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MivalioApiTest {
    @get:Rule val servers = Servers()

    private val host = BuildConfig.DEFAULT_HOST
    private val api = MivalioApi(host)

    @Test
    fun askFormatsTheReply() {
        // The dispatcher keeps this map, so changing a route between calls changes the next
        // answer.
        val routes = mutableMapOf<String, String>()
        servers.serve(host, 7420, routes)
        fun ask(body: String): String {
            routes["/ask"] = body
            return api.ask("hi").detail
        }
        // orchestrator_at wins over confirmed_at, and reply wins over output.
        assertEquals(
            "OK — BOSS orchestrator confirmed (t1)\n\nr",
            ask("""{"orchestrator":"confirmed","orchestrator_at":"t1","confirmed_at":"t2","reply":"r","output":"o"}"""),
        )
        // A status field alone also produces the confirmed line, using confirmed_at.
        assertEquals("OK — BOSS orchestrator confirmed (t2)\n\no", ask("""{"status":"queued","confirmed_at":"t2","output":"o"}"""))
        assertEquals("OK — BOSS orchestrator confirmed", ask("""{"status":"done"}"""))
        // Other JSON is pretty-printed with a two-space indent, and a body that is not JSON is
        // shown as is.
        assertEquals("{\n  \"x\": 1\n}", ask("""{"x":1}"""))
        assertEquals("plain words", ask("plain words"))

        routes.clear()
        // With no route, the 404 status and the body come back as a failed result.
        assertEquals(HealthResult(false, "HTTP 404: no route"), api.ask("hi"))
    }

    private fun startBoss(health: String, nodality: String = """{"nodes":[]}""") =
        servers.serve(host, 7420, mapOf("/health" to health, "/nodality" to nodality))

    @Test
    fun statusReportWithTheOrchestratorDown() {
        val lines = api.buildStatusReport().lines()
        assertTrue(lines[0].startsWith("BOSS :7420  FAIL — "))
        assertEquals("  BOSS agent :7421  FAIL — orchestrator offline", lines[1])
        assertTrue(lines[2].startsWith("nodality FAIL — "))
    }

    @Test
    fun statusReportAgentOfflineAndNodes() {
        val nodality = """{"nodes":[{"node_id":"boss","ip":"$host","local":true},
            {"name":"w1","ip":"$host"},{"node_id":"tnas","ip":"127.0.0.5","mode":"companion"},5]}"""
        // The health body marks the agent down, and that wins even though port 7421 answers.
        startBoss("""{"agent":"down"}""", nodality)
        servers.serve(host, 7421, mapOf("/health" to "{}"))
        // The local node is left out, and a node without node_id uses its name and is probed on
        // 7421. A companion node is listed without a probe result, and the bare 5 produces no
        // line. The report then repeats the nodality body.
        assertEquals(
            listOf(
                "BOSS :7420  OK",
                "  BOSS agent :7421  FAIL — agent offline on BOSS",
                "  w1 ($host) agent :7421 OK",
                "  tnas (127.0.0.5) companion",
            ) + nodality.lines(),
            api.buildStatusReport().lines(),
        )
    }

    @Test
    fun unparseableHealthFallsBackToTheDirectAgentProbe() {
        startBoss("up")
        // A health body that is not JSON falls back to probing 7421 directly, so that probe's
        // connection error shows until a server answers there.
        assertEquals("  BOSS agent :7421  FAIL — Failed to connect to /$host:7421", api.buildStatusReport().lines()[1])
        servers.serve(host, 7421, mapOf("/health" to "{}"))
        assertEquals("  BOSS agent :7421  OK", api.buildStatusReport().lines()[1])
    }

    @Test
    fun cryptoSnapshotWhenTheCallsFail() {
        val down = api.fetchCryptoSnapshot()
        assertFalse(down.ok)
        assertTrue(down.error!!.startsWith("crypto FAIL — "))

        servers.serve(
            BuildConfig.CRYPTO_HOST, 7440,
            mapOf("/api/status" to """{"status":"running","last_meta":{"holdings":{"BTC-USD":{"base":1,"entry_price":5}}}}"""),
        )
        // Only /api/status answers, and the missing market leaves the snapshot ok with the holding
        // unpriced.
        val noMarket = api.fetchCryptoSnapshot()
        assertTrue(noMarket.ok)
        assertEquals(listOf(null), noMarket.assets.map { it.spotPrice })
    }
}
