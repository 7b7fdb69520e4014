/*
 * Asks the launcher to pin a home-screen shortcut into MainActivity, at most once per version
 * code, marking each request in shared preferences so repeat calls for that version return early.
 */
package com.mivalio.notgrokos

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import androidx.core.content.ContextCompat

object HomeShortcut {
    fun requestIfNewVersion(context: Context) {
        val shortcutManager = ContextCompat.getSystemService(context, ShortcutManager::class.java) ?: return
        if (!shortcutManager.isRequestPinShortcutSupported) return

        val prefs = context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE)
        // Keying on the version code prompts again after each upgrade: version 7 checks
        // pin_requested_v7.
        val key = "pin_requested_v${BuildConfig.VERSION_CODE}"
        if (prefs.getBoolean(key, false)) return

        val shortcut = ShortcutInfo.Builder(context, "notgrokos_launcher")
            .setShortLabel(context.getString(R.string.app_name))
            .setLongLabel(context.getString(R.string.app_name))
            .setIntent(
                Intent(context, MainActivity::class.java).apply {
                    action = Intent.ACTION_MAIN
                    addCategory(Intent.CATEGORY_LAUNCHER)
                }
            )
            .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher))
            .build()

        shortcutManager.requestPinShortcut(shortcut, null)
        // The flag is set right after the request whatever the user chooses, since the null
        // callback reports no outcome.
        prefs.edit().putBoolean(key, true).apply()
    }
}
