package com.mivalio.notgrokos

import android.os.Looper
import android.widget.GridLayout
import android.widget.TextView
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** MockWebServers on the code's own ports, answering each path from a map (else 404); stopped after each test. */
class Servers : ExternalResource() {
    private val started = mutableListOf<MockWebServer>()

    fun serve(host: String, port: Int, routes: Map<String, String>): MockWebServer {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                routes[request.path]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404).setBody("no route")
        }
        server.start(InetAddress.getByName(host), port)
        started += server
        return server
    }

    override fun after() = started.forEach { it.shutdown() }
}

/** The messages that reached /ask so far. */
fun MockWebServer.asked(): List<String> =
    generateSequence { takeRequest(10, TimeUnit.MILLISECONDS) }
        .filter { it.path == "/ask" }
        .map { JSONObject(it.body.readUtf8()).getString("message") }
        .toList()

/** Runs the main looper until the condition holds, for work done off the main thread. */
fun waitFor(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "timed out" }
        Thread.sleep(10)
    }
}

fun MainActivity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/** Each crypto card's views: assetSymbol, assetArrow, assetLine1, assetLine2. */
fun MainActivity.cryptoCards(): List<List<TextView>> {
    val grid = findViewById<GridLayout>(R.id.cryptoAssetGrid)
    return (0 until grid.childCount).map { i ->
        listOf(R.id.assetSymbol, R.id.assetArrow, R.id.assetLine1, R.id.assetLine2)
            .map { grid.getChildAt(i).findViewById<TextView>(it) }
    }
}

/** Starts MainActivity as Android does and waits for its first status and crypto loads. */
fun launchMain(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitFor {
        activity.text(R.id.statusText).isNotEmpty() &&
            activity.text(R.id.cryptoSummary) != activity.getString(R.string.crypto_loading)
    }
    return activity
}
