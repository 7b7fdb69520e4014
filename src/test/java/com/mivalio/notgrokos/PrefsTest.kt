/*
 * Checks how HostUtil.sanitize normalizes a host and how Prefs.host reads, defaults and rewrites
 * the stored value.
 */
package com.mivalio.notgrokos

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE)

    @Test
    fun sanitizeKeepsTheAddressElseTheDefault() {
        assertEquals("10.1.2.3", HostUtil.sanitize(" http://10.1.2.3:7420/health "))
        assertEquals(BuildConfig.DEFAULT_HOST, HostUtil.sanitize("  "))
        // This host name falls back to the default, just as a blank entry does.
        assertEquals(BuildConfig.DEFAULT_HOST, HostUtil.sanitize("boss.local"))
    }

    @Test
    fun hostRewritesAStoredValueOnceAndWritesNoMissingKey() {
        // A missing key yields the default without writing it.
        assertEquals(BuildConfig.DEFAULT_HOST, Prefs.host(context))
        assertFalse(prefs.contains("controller_host"))

        prefs.edit().putString("controller_host", "http://10.1.2.3:7420").commit()
        // A stored URL is returned bare and written back in that form, so later reads need no
        // cleanup.
        assertEquals("10.1.2.3", Prefs.host(context))
        assertEquals("10.1.2.3", prefs.getString("controller_host", null))
    }
}
