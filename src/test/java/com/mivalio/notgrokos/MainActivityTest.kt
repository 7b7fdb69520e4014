/*
 * Drives MainActivity under Robolectric with local servers on the app's ports, clicking and typing
 * as a user would and using waitFor for background results. Servers run only where a test starts
 * them, so calls to any other host or port fail, which several tests use to reach error paths.
 * launchMain returns only after the first status and crypto loads have finished.
 */
package com.mivalio.notgrokos

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.ShortcutManager
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** One test per job of ../shared/JOBS.md, through the screen as a person uses it. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val servers = Servers()

    private val host = BuildConfig.DEFAULT_HOST
    /**
     * This is what the screen shows for the /ask body below: a confirmation line, a blank line,
     * then the reply field.
     */
    private val reply = "OK — BOSS orchestrator confirmed\n\npong"

    /**
     * Nothing is started on the agent port 7421, so the agent line comes from the health body's
     * "agent" field.
     */
    private fun startBoss(at: String = host) = servers.serve(
        at, 7420,
        mapOf(
            "/health" to """{"agent":"ok"}""",
            "/nodality" to """{"nodes":[{"node_id":"tnas","ip":"127.0.0.5","mode":"companion"}]}""",
            "/ask" to """{"orchestrator":"confirmed","reply":"pong"}""",
        ),
    )

    private fun MainActivity.click(id: Int) = findViewById<TextView>(id).performClick()
    private fun MainActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun MainActivity.color(id: Int) = findViewById<TextView>(id).currentTextColor
    private fun MainActivity.presets() = findViewById<GridLayout>(R.id.presetGrid)
    private fun MainActivity.preset(i: Int) = presets().getChildAt(i) as TextView

    @Test
    fun startShowsVersionHostPresetsStatusAndCrypto() {
        startBoss()
        val activity = launchMain()
        assertEquals("0.3.5", activity.text(R.id.subtitle))
        assertEquals(host, activity.text(R.id.hostInput))
        // Seven built-ins plus the add button, with no custom presets stored.
        assertEquals(8, activity.presets().childCount)
        assertEquals("status", activity.preset(0).text)
        assertEquals("BOSS :7420  OK\n  BOSS agent :7421  OK\n  tnas (127.0.0.5) companion", activity.text(R.id.statusText))
        // No server runs on the crypto host here, so the crypto summary reports failure.
        assertTrue(activity.text(R.id.cryptoSummary).startsWith("crypto FAIL"))
        // requestIfNewVersion, called during onCreate, pins the launcher shortcut.
        val pinned = activity.getSystemService(ShortcutManager::class.java).pinnedShortcuts
        assertEquals(listOf("notgrokos_launcher"), pinned.map { it.id })
    }

    @Test
    fun saveHostStoresTheAddressRefreshesAndSendUsesTheResolvedHost() {
        // Only the fallback host answers, so saving the typed host must end in an auto-switch.
        val boss = startBoss(BuildConfig.FALLBACK_HOST)
        val activity = launchMain()
        // Padding, scheme, port and trailing slash are all stripped on save.
        activity.type(R.id.hostInput, " http://127.0.0.9:7420/ ")
        activity.click(R.id.saveHostBtn)
        assertEquals("127.0.0.9", activity.text(R.id.hostInput))
        assertEquals("127.0.0.9", Prefs.host(activity))
        waitFor { activity.text(R.id.statusText).endsWith(" (auto-switched from 127.0.0.9)") }
        activity.type(R.id.messageInput, "ping")
        activity.click(R.id.sendBtn)
        waitFor { activity.text(R.id.talkResult).isNotEmpty() }
        assertEquals(reply, activity.text(R.id.talkResult))
        // The message reached the fallback server, which shows that send used the resolved api
        // rather than the typed host.
        assertEquals(listOf("ping"), boss.asked())
    }

    @Test
    fun refreshShowsTheHostsTriedThenTheReport() {
        val activity = launchMain()
        // With nothing answering at launch, the status ends with the list of hosts tried and a
        // hint.
        assertTrue(activity.text(R.id.statusText).endsWith("\nTried: $host, ${BuildConfig.FALLBACK_HOST} — Wi-Fi tablets use BOSS Wi-Fi IP 192.168.1.103; ethernet fallback 192.168.1.244"))
        startBoss()
        activity.click(R.id.refreshBtn)
        waitFor { activity.text(R.id.statusText).startsWith("BOSS :7420  OK") }
        // The new report has no tried list and ends with the node line.
        assertTrue(activity.text(R.id.statusText).endsWith("tnas (127.0.0.5) companion"))
    }

    @Test
    fun sendShowsTheReplyInOk() {
        val boss = startBoss()
        val activity = launchMain()
        // Padding is trimmed before sending, as boss.asked shows.
        activity.type(R.id.messageInput, "  ping  ")
        activity.click(R.id.sendBtn)
        waitFor { activity.text(R.id.talkResult).isNotEmpty() }
        assertEquals(reply, activity.text(R.id.talkResult))
        assertEquals(activity.getColor(R.color.ok), activity.color(R.id.talkResult))
        assertEquals(listOf("ping"), boss.asked())
    }

    @Test
    fun emptyMessageIsNotSentAndAFailureShowsInErr() {
        val activity = launchMain()
        activity.type(R.id.messageInput, "   ")
        activity.click(R.id.sendBtn)
        // A blank message starts no background work, so there is nothing to wait for. A fixed
        // sleep followed by idle gives any stray result a chance to appear.
        Thread.sleep(300)
        shadowOf(activity.mainLooper).idle()
        assertEquals("", activity.text(R.id.talkResult))
        activity.type(R.id.messageInput, "ping")
        // No server runs, so this send fails and shows in the error color.
        activity.click(R.id.sendBtn)
        waitFor { activity.text(R.id.talkResult).isNotEmpty() }
        assertEquals(activity.getColor(R.color.err), activity.color(R.id.talkResult))
    }

    @Test
    fun builtInPresetFillsTheMessageAndSendsIt() {
        val boss = startBoss()
        val activity = launchMain()
        // Child 2 is the disk preset. Its text goes into the input synchronously, before any reply
        // arrives.
        activity.preset(2).performClick()
        assertEquals("disk usage", activity.text(R.id.messageInput))
        waitFor { activity.text(R.id.talkResult).isNotEmpty() }
        assertEquals(listOf("disk usage"), boss.asked())
    }

    private fun MainActivity.addPreset(label: String, message: String) {
        // The add button is always the grid's last child.
        preset(presets().childCount - 1).performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        val fields = shadowOf(dialog).view as LinearLayout
        (fields.getChildAt(0) as EditText).setText(label)
        (fields.getChildAt(1) as EditText).setText(message)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button's listener is delivered through the main looper, so idling lets the
        // add, the rebuild or the toast happen before the checks.
        shadowOf(mainLooper).idle()
    }

    @Test
    fun customPresetIsAddedSentAndRemovedByLongPress() {
        val boss = startBoss()
        val activity = launchMain()
        activity.addPreset("Uptime", " uptime please ")
        // Index 7 is the new preset, right after the seven built-ins, which pushes the add button
        // to index 8.
        assertEquals(listOf("Uptime", "+ Add"), (7..8).map { activity.preset(it).text.toString() })
        activity.preset(7).performClick()
        waitFor { activity.text(R.id.talkResult).isNotEmpty() }
        assertEquals(listOf("uptime please"), boss.asked())
        activity.preset(7).performLongClick()
        // The long press removed the preset and rebuilt the grid back to eight buttons.
        assertEquals(8, activity.presets().childCount)
        assertEquals(emptyList<UserPreset>(), CustomPresets.load(activity))
    }

    @Test
    fun presetWithABlankFieldIsRefusedWithAToast() {
        val activity = launchMain()
        activity.addPreset("Uptime", "  ")
        assertEquals(activity.getString(R.string.preset_add_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(8, activity.presets().childCount)
    }

    @Test
    fun cryptoShowsTheSummaryAndOneCardPerAssetThenReloads() {
        // A bot on the crypto host, port 7440, serves status and market data. BTC is held, and SOL
        // is a zero-base rebuy entry.
        val bot = servers.serve(
            BuildConfig.CRYPTO_HOST, 7440,
            mapOf(
                "/api/status" to """{"status":"running","last_signal":"HOLD","portfolio":{"trade_count":3},
                    "last_meta":{"equity_usd":1000,"cash_usd":250.5,"holdings":{
                    "BTC-USD":{"base":0.01,"entry_price":50000},
                    "SOL-USD":{"base":0,"rebuy":true,"rebuy_low":120,"rebuy_reference":150}}}}""",
                "/api/market" to """{"products":[{"product_id":"BTC-USD","spot":55000,"pct_5m":-1},
                    {"product_id":"SOL-USD","spot":150,"pct_5m":0.01}]}""",
            ),
        )
        val activity = launchMain()
        assertEquals("status running · signal HOLD · equity \$1000.00 · cash \$250.50 · trades 3", activity.text(R.id.cryptoSummary))
        val cards = activity.cryptoCards()
        // For BTC, 0.01 × 55000 = 550.00 and (55000 − 50000) / 50000 gives +10%, hence the up
        // arrow. For SOL, base 0 gives $0.00, and a spot of 150 against its rebuy reference of 150
        // gives 0%, hence flat despite its pct_5m of 0.01.
        assertEquals(
            listOf(
                listOf("BTC", "▲", "held 0.01 · ≈ \$550.00", "spot \$55000.0 · +10.00% from entry"),
                listOf("SOL", "▬", "held 0.0 · ≈ \$0.00", "spot \$150.0 · +0.00% from entry · rebuy low \$120.0 · ref \$150.0"),
            ),
            cards.map { card -> card.map { it.text.toString() } },
        )
        assertEquals(activity.getColor(R.color.ok), cards[0][1].currentTextColor)
        assertEquals(activity.getColor(R.color.muted), cards[1][1].currentTextColor)

        // Stopping the bot makes the reload fail.
        bot.shutdown()
        activity.click(R.id.cryptoRefreshLink)
        // The click sets the loading text synchronously, before any result arrives.
        assertEquals(activity.getString(R.string.crypto_loading), activity.text(R.id.cryptoSummary))
        waitFor { activity.text(R.id.cryptoSummary).startsWith("crypto FAIL") }
        assertEquals(activity.getColor(R.color.err), activity.color(R.id.cryptoSummary))
        assertEquals(emptyList<List<TextView>>(), activity.cryptoCards())
    }

    @Test
    fun favoritesScrollsToThePresets() {
        val activity = launchMain()
        activity.click(R.id.favoritesBtn)
        val presetTop = activity.presets().top
        // A top above zero ensures the scroll actually moved.
        assertTrue(presetTop > 0)
        assertEquals(presetTop, activity.findViewById<ScrollView>(R.id.bottomScroll).scrollY)
    }
}
