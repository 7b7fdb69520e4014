/*
 * Keeps at most eight user presets, each a trimmed label and message, as one JSON array string in
 * shared preferences. Each change reloads the list, edits it in memory and writes the whole array
 * back.
 */
package com.mivalio.notgrokos

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

object CustomPresets {
    private const val KEY = "custom_presets"
    private const val MAX = 8

    fun load(context: Context): List<UserPreset> {
        val raw = context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE)
            .getString(KEY, null) ?: return emptyList()
        return try {
            val arr = JSONArray(raw)
            buildList {
                for (i in 0 until arr.length()) {
                    // Non-object entries, and entries whose label or message is blank after
                    // trimming, are skipped, so the next save drops them from storage.
                    val o = arr.optJSONObject(i) ?: continue
                    val label = o.optString("label").trim()
                    val message = o.optString("message").trim()
                    if (label.isNotEmpty() && message.isNotEmpty()) {
                        add(UserPreset(label, message))
                    }
                }
            }
        } catch (_: Exception) {
            // Unparseable stored text yields an empty list, and a later add then overwrites it.
            emptyList()
        }
    }

    fun add(context: Context, label: String, message: String): Boolean {
        val l = label.trim()
        val m = message.trim()
        if (l.isEmpty() || m.isEmpty()) return false
        val current = load(context).toMutableList()
        // Counted after filtering: with eight valid presets stored, add returns false.
        if (current.size >= MAX) return false
        current.add(UserPreset(l, m))
        save(context, current)
        return true
    }

    fun removeAt(context: Context, index: Int) {
        val current = load(context).toMutableList()
        // An out-of-range index changes nothing and skips the write.
        if (index in current.indices) {
            current.removeAt(index)
            save(context, current)
        }
    }

    private fun save(context: Context, presets: List<UserPreset>) {
        val arr = JSONArray()
        presets.forEach {
            arr.put(
                JSONObject()
                    .put("label", it.label)
                    .put("message", it.message),
            )
        }
        context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY, arr.toString())
            .apply()
    }
}
