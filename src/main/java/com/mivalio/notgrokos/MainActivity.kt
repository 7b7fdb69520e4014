/*
 * Drives one screen against a controller over HTTP. It picks the host that answers, shows a status
 * report, sends typed or preset messages and lists crypto holdings. Each network call runs on a
 * new thread and hands its result back through runOnUiThread, so views change only on the main
 * thread. Only refreshStatus replaces the api field, while send and loadCrypto read it once when
 * they start. Preset buttons are rebuilt whole whenever the custom list changes.
 */
package com.mivalio.notgrokos

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.mivalio.notgrokos.databinding.ActivityMainBinding
import com.mivalio.notgrokos.databinding.ItemCryptoAssetBinding
import kotlin.concurrent.thread

class MainActivity : Activity() {
    private lateinit var binding: ActivityMainBinding

    /** Replaced by the resolved host's api after each status refresh; Send and the presets use it. */
    private lateinit var api: MivalioApi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.subtitle.text = BuildConfig.VERSION_NAME
        val host = Prefs.host(this)
        binding.hostInput.setText(host)
        api = MivalioApi(host)

        // Re-reading the stored value shows the normalized bare address, not the URL or padded
        // text that was typed.
        binding.saveHostBtn.setOnClickListener {
            Prefs.setHost(this, binding.hostInput.text.toString())
            binding.hostInput.setText(Prefs.host(this))
            refreshStatus()
        }
        binding.refreshBtn.setOnClickListener { refreshStatus() }
        binding.sendBtn.setOnClickListener { send(binding.messageInput.text.toString()) }
        binding.cryptoRefreshLink.setOnClickListener { loadCrypto() }
        binding.favoritesBtn.setOnClickListener {
            binding.bottomScroll.scrollTo(0, binding.presetGrid.top)
        }

        // Neither background result can land before onCreate returns, so the first crypto fetch
        // uses the api built from the stored host, not a resolved one.
        buildPresets()
        HomeShortcut.requestIfNewVersion(this)
        refreshStatus()
        loadCrypto()
    }

    private fun refreshStatus() {
        val preferred = Prefs.host(this)
        thread {
            val resolved = HostResolver.resolve(preferred)
            val report = resolved.api.buildStatusReport()
            runOnUiThread {
                // Swapping the api here means a later Send reaches the host that answered, even
                // after an auto-switch. When refreshes overlap, the last one to finish wins.
                api = resolved.api
                binding.statusText.text = report + resolved.note
            }
        }
    }

    private fun send(text: String) {
        val message = text.trim()
        // A blank message starts no thread and leaves the previous result showing.
        if (message.isEmpty()) return
        // The api is read once, so a refresh finishing mid-request cannot change this message's
        // target.
        val target = api
        thread {
            val result = target.ask(message)
            runOnUiThread {
                binding.talkResult.text = result.detail
                binding.talkResult.setTextColor(getColor(if (result.ok) R.color.ok else R.color.err))
            }
        }
    }

    private fun buildPresets() {
        // Clearing first makes a rebuild after an add or remove safe. The add button always ends
        // up last, after the built-ins and the custom presets.
        binding.presetGrid.removeAllViews()
        val builtIns = listOf(
            R.string.preset_status, R.string.preset_nodes, R.string.preset_disk, R.string.preset_network,
            R.string.preset_time, R.string.preset_tnas, R.string.preset_crypto,
        )
        for (id in builtIns) {
            val label = getString(id)
            // A built-in's label is also its message and is copied into the input box. Custom
            // presets send their stored message instead.
            addPresetButton(label).setOnClickListener {
                binding.messageInput.setText(label)
                send(label)
            }
        }
        CustomPresets.load(this).forEachIndexed { index, preset ->
            val button = addPresetButton(preset.label)
            button.setOnClickListener { send(preset.message) }
            button.setOnLongClickListener {
                // The index is fixed when the grid is built, so the grid is rebuilt at once to
                // keep the other buttons' indices matching storage. Returning true consumes the
                // press.
                CustomPresets.removeAt(this, index)
                buildPresets()
                true
            }
        }
        addPresetButton(getString(R.string.preset_add)).setOnClickListener { showAddPresetDialog() }
    }

    private fun addPresetButton(label: String): Button {
        val button = Button(this, null, 0, R.style.Widget_NOTMivaLio_PresetButton)
        button.text = label
        binding.presetGrid.addView(button)
        return button
    }

    private fun showAddPresetDialog() {
        val label = EditText(this).apply { setHint(R.string.preset_label_hint) }
        val message = EditText(this).apply { setHint(R.string.preset_message_hint) }
        // The label field comes first and the message field second, and the fields are read by
        // position.
        val fields = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(label)
            addView(message)
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.preset_add_title)
            .setView(fields)
            .setPositiveButton(R.string.preset_confirm) { _, _ ->
                if (CustomPresets.add(this, label.text.toString(), message.text.toString())) {
                    buildPresets()
                } else {
                    Toast.makeText(this, R.string.preset_add_failed, Toast.LENGTH_SHORT).show()
                }
            }
            .show()
    }

    private fun loadCrypto() {
        binding.cryptoSummary.setText(R.string.crypto_loading)
        val target = api
        thread {
            val snapshot = target.fetchCryptoSnapshot()
            runOnUiThread { showCrypto(snapshot) }
        }
    }

    private fun showCrypto(snapshot: CryptoSnapshot) {
        // The grid is cleared even on failure, so a failed reload leaves no stale cards.
        binding.cryptoSummary.text = snapshot.summaryLine()
        binding.cryptoSummary.setTextColor(getColor(if (snapshot.ok) R.color.text else R.color.err))
        binding.cryptoAssetGrid.removeAllViews()
        for (asset in snapshot.assets) {
            val card = ItemCryptoAssetBinding.inflate(layoutInflater, binding.cryptoAssetGrid, true)
            card.assetSymbol.text = asset.symbol
            val (arrow, color) = when (asset.direction) {
                PriceDirection.UP -> "▲" to R.color.ok
                PriceDirection.DOWN -> "▼" to R.color.err
                PriceDirection.FLAT -> "▬" to R.color.muted
                PriceDirection.UNKNOWN -> "?" to R.color.muted
            }
            card.assetArrow.text = arrow
            card.assetArrow.setTextColor(getColor(color))
            card.assetLine1.text = "held ${asset.base} · ≈ \$${"%.2f".format(asset.estValueUsd)}"
            // The change from entry wins over the 5-minute change. For example, a spot of 55000
            // against an entry of 50000 gives "+10.00% from entry".
            val pct = asset.pctFromEntry?.let { "%+.2f%% from entry".format(it) }
                ?: asset.pct5m?.let { "%+.2f%% 5m".format(it) }
            val rebuy = if (asset.rebuy) "rebuy low \$${asset.rebuyLow} · ref \$${asset.rebuyReference}" else null
            // Null parts drop out of the join, so an asset with no spot, no change and no rebuy
            // gets an empty line.
            card.assetLine2.text = listOfNotNull(asset.spotPrice?.let { "spot \$$it" }, pct, rebuy).joinToString(" · ")
        }
    }
}
