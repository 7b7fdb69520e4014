/*
 * Launches MainActivity and dumps what it shows, both as printed text and as a drawn image of the
 * whole window.
 */
package com.mivalio.notgrokos

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.GridLayout
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of the start (./start): shows MainActivity against the stand-in, prints the screen's
 * texts and saves it as target/screen.png. Not part of `mvn test`'s normal run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreen {
    @Test
    fun show() {
        val activity = launchMain()
        for (id in listOf(R.id.subtitle, R.id.statusText, R.id.talkResult, R.id.cryptoSummary)) {
            // Each block is headed by the view's resource entry name, such as statusText.
            println("${activity.resources.getResourceEntryName(id)}:\n${activity.text(id)}\n")
        }
        val presets = activity.findViewById<GridLayout>(R.id.presetGrid)
        println("presets: " + (0 until presets.childCount).joinToString(" | ") { (presets.getChildAt(it) as TextView).text })
        for (card in activity.cryptoCards()) println("card: " + card.joinToString(" | ") { it.text })

        // NATIVE graphics mode makes this draw real pixels, and the bitmap takes the window's
        // measured size.
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the directory the test runs in. PNG ignores the quality value of
        // 100.
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved to ${png.absolutePath}")
    }
}
