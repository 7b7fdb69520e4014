/*
 * Stores the controller host in the Prefs.NAME preferences file and passes it through
 * HostUtil.sanitize on both write and read.
 */
package com.mivalio.notgrokos

import android.content.Context

object Prefs {
    const val NAME = "notgrokos"
    private const val KEY_HOST = "controller_host"

    fun host(context: Context): String {
        val prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
        val stored = prefs.getString(KEY_HOST, null)
        val fixed = HostUtil.sanitize(stored)
        // A stored value that sanitizes differently is rewritten so later reads find the cleaned
        // form; a missing value is returned cleaned but not written.
        if (stored != null && stored != fixed) {
            prefs.edit().putString(KEY_HOST, fixed).apply()
        }
        return fixed
    }

    fun setHost(context: Context, host: String) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)
            .edit()
            .putString(KEY_HOST, HostUtil.sanitize(host))
            .apply()
    }
}
