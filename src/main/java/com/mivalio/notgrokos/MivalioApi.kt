/*
 * Blocking OkHttp client for an orchestrator on host port 7420, worker agents on port 7421 and a
 * crypto service on port 7440. Each request returns a HealthResult instead of throwing; a non-2xx
 * reply carries its code and body. buildStatusReport chains orchestrator health, local agent state
 * and the nodality node list, probing each remote worker in turn. fetchCryptoSnapshot fetches the
 * status and then the market and passes both to CryptoSnapshotParser, while ask posts a message
 * and formats the reply. execute() blocks the calling thread, so on Android these calls cannot run
 * on the main thread.
 */
package com.mivalio.notgrokos

import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject

class MivalioApi(private val host: String) {
    private val client = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(12, TimeUnit.SECONDS)
        .writeTimeout(12, TimeUnit.SECONDS)
        .build()

    /**
     * Same settings as client, except that it waits up to 60 s for the ask reply instead of 12 s.
     */
    private val askClient = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(12, TimeUnit.SECONDS)
        .build()

    private val jsonType = "application/json; charset=utf-8".toMediaType()

    fun orchestratorHealth(): HealthResult = get("http://$host:7420/health")
    fun nodality(): HealthResult = get("http://$host:7420/nodality")
    fun workerHealth(ip: String): HealthResult = get("http://$ip:7421/health")

    fun cryptoStatus(): HealthResult = get("http://${BuildConfig.CRYPTO_HOST}:7440/api/status")

    fun cryptoMarket(): HealthResult = get("http://${BuildConfig.CRYPTO_HOST}:7440/api/market")

    fun ask(message: String): HealthResult {
        val body = JSONObject().put("message", message).toString().toRequestBody(jsonType)
        val req = Request.Builder()
            .url("http://$host:7420/ask")
            .post(body)
            .build()
        return try {
            // use closes the response once the body has been read into a string.
            askClient.newCall(req).execute().use { resp ->
                val text = resp.body?.string().orEmpty()
                if (!resp.isSuccessful) {
                    HealthResult(false, "HTTP ${resp.code}: $text")
                } else {
                    HealthResult(true, formatAskReply(text))
                }
            }
        } catch (e: Exception) {
            HealthResult(false, e.message ?: e.toString())
        }
    }

    /** Reads the local agent's state from the orchestrator's health reply; falls back to a direct check. */
    private fun localAgentViaOrchestrator(orch: HealthResult): HealthResult {
        // An offline orchestrator is reported without making another request.
        if (!orch.ok) return HealthResult(false, "orchestrator offline")
        return try {
            val j = JSONObject(orch.detail)
            // Only "agent":"ok" in the health JSON counts as up; any other value, or a missing
            // key, reports offline.
            if (j.optString("agent") == "ok") {
                HealthResult(true, "via orchestrator")
            } else {
                HealthResult(false, "agent offline on BOSS")
            }
        } catch (_: Exception) {
            // A direct probe of host:7421 is made only when the orchestrator body is not a JSON
            // object.
            workerHealth(host)
        }
    }

    private fun get(url: String): HealthResult {
        val req = Request.Builder().url(url).get().build()
        return try {
            client.newCall(req).execute().use { resp ->
                val text = resp.body?.string().orEmpty()
                if (!resp.isSuccessful) {
                    HealthResult(false, "HTTP ${resp.code}: $text")
                } else {
                    HealthResult(true, text)
                }
            }
        } catch (e: Exception) {
            HealthResult(false, e.message ?: e.toString())
        }
    }

    fun buildStatusReport(): String {
        val lines = mutableListOf<String>()
        val orch = orchestratorHealth()
        lines += if (orch.ok) "BOSS :7420  OK" else "BOSS :7420  FAIL — ${orch.detail}"

        val localAgent = localAgentViaOrchestrator(orch)
        lines += if (localAgent.ok) "  BOSS agent :7421  OK" else "  BOSS agent :7421  FAIL — ${localAgent.detail}"

        val nod = nodality()
        if (nod.ok) {
            try {
                // A reply without nodes adds no node lines.
                val arr = JSONObject(nod.detail).optJSONArray("nodes") ?: JSONArray()
                for (i in 0 until arr.length()) {
                    // getJSONObject throws on a non-object entry, and the catch then appends the
                    // raw nodality body after any lines already added.
                    val n = arr.getJSONObject(i)
                    val name = n.optString("node_id", n.optString("name", "?"))
                    val ip = n.optString("ip", "?")
                    val local = n.optBoolean("local", false)
                    // The local node is already covered by the BOSS agent line, and companion
                    // nodes are listed without a probe.
                    if (local) continue
                    if (n.optString("mode") == "companion") {
                        lines += "  $name ($ip) companion"
                        continue
                    }
                    // Workers are probed one after another, so each unreachable one can add up to
                    // the full client timeouts to the report.
                    val h = workerHealth(ip)
                    lines += "  $name ($ip) agent :7421 ${if (h.ok) "OK" else "FAIL"}"
                }
            } catch (e: Exception) {
                lines += nod.detail
            }
        } else {
            lines += "nodality FAIL — ${nod.detail}"
        }
        return lines.joinToString("\n")
    }

    fun fetchCryptoSnapshot(): CryptoSnapshot {
        val status = cryptoStatus()
        // A failed status request aborts the snapshot, while a failed market request only passes
        // null, and the snapshot can still be ok.
        if (!status.ok) {
            return CryptoSnapshot(
                ok = false,
                error = "crypto FAIL — ${status.detail}",
            )
        }
        val market = cryptoMarket()
        val marketJson = if (market.ok) market.detail else null
        return CryptoSnapshotParser.fromJson(status.detail, marketJson)
    }

    private fun formatAskReply(raw: String): String {
        return try {
            val j = JSONObject(raw)
            val lines = mutableListOf<String>()
            // Any one of the three markers adds the confirmation line.
            if (j.optString("orchestrator") == "confirmed" || j.optString("status") == "queued" || j.optString("status") == "done") {
                // orchestrator_at is preferred, with confirmed_at as the fallback.
                val at = j.optString("orchestrator_at").ifBlank { j.optString("confirmed_at") }
                lines += if (at.isNotBlank()) {
                    "OK — BOSS orchestrator confirmed ($at)"
                } else {
                    "OK — BOSS orchestrator confirmed"
                }
            }
            // reply takes precedence over output, and the parts are joined by a blank line.
            val reply = j.optString("reply")
            if (reply.isNotBlank()) {
                lines += reply
            } else {
                val output = j.optString("output")
                if (output.isNotBlank()) lines += output
            }
            // If nothing was recognised, the whole object is shown pretty-printed with two-space
            // indentation.
            if (lines.isEmpty()) j.toString(2) else lines.joinToString("\n\n")
        } catch (_: Exception) {
            // When the body is not a JSON object, formatJson's parse fails too and the raw text is
            // returned.
            formatJson(raw)
        }
    }

    private fun formatJson(raw: String): String {
        return try {
            JSONObject(raw).toString(2)
        } catch (_: Exception) {
            raw
        }
    }
}
