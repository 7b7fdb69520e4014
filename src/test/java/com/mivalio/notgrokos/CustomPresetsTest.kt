/*
 * Exercises CustomPresets through a Robolectric application and its real shared preferences file,
 * writing with add, removeAt or raw preference edits and then checking the result through load.
 */
package com.mivalio.notgrokos

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomPresetsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = context.getSharedPreferences(Prefs.NAME, Context.MODE_PRIVATE)

    @Test
    fun addTrimsRefusesBlanksAndStopsAtEight() {
        // A blank label or a blank command, once trimmed, is refused and add returns false.
        assertFalse(CustomPresets.add(context, " ", "m"))
        assertFalse(CustomPresets.add(context, "l", " "))
        assertTrue(CustomPresets.add(context, " Disk ", " df -h "))
        assertEquals(listOf(UserPreset("Disk", "df -h")), CustomPresets.load(context))
        // Seven more presets bring the list to eight, so the ninth add fails.
        repeat(7) { assertTrue(CustomPresets.add(context, "p$it", "m$it")) }
        assertFalse(CustomPresets.add(context, "ninth", "m"))
        assertEquals(8, CustomPresets.load(context).size)
    }

    @Test
    fun removeAtIgnoresAnOutOfRangeIndex() {
        CustomPresets.add(context, "a", "1")
        CustomPresets.add(context, "b", "2")
        // Index 2 is past the end of a two-item list, so nothing is removed.
        CustomPresets.removeAt(context, 2)
        assertEquals(2, CustomPresets.load(context).size)
        CustomPresets.removeAt(context, 0)
        assertEquals(listOf(UserPreset("b", "2")), CustomPresets.load(context))
    }

    @Test
    fun storedJsonThatDoesNotParseLoadsEmptyAndIsOverwritten() {
        // Malformed JSON stored under the raw key must load as an empty list rather than throw.
        prefs.edit().putString("custom_presets", "[{oops").commit()
        assertEquals(emptyList<UserPreset>(), CustomPresets.load(context))
        CustomPresets.add(context, "a", "1")
        assertEquals(listOf(UserPreset("a", "1")), CustomPresets.load(context))
    }
}
