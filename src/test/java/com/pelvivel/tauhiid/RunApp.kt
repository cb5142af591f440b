/*
 * Renders the main screen as a running app would show it: it waits for the chapter rows from the
 * database, then measures and lays out the whole window at exactly 1080x1920, so that both the
 * printed texts and the image show the loaded list. NATIVE graphics mode lets the canvas draw real
 * pixels into the bitmap.
 */
package com.pelvivel.tauhiid

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric (the host here): App and MainActivity, prints the texts on
 * screen and writes target/screenshot-main.png. Run it by name: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvChapters)
        // Without this wait, the texts and the image could show an empty list.
        Screens.waitFor("chapters") { list.adapter?.takeIf { it.itemCount > 0 } }
        val root: View = activity.window.decorView
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        root.layout(0, 0, 1080, 1920)
        Screens.texts(root).forEach { println(it) }
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screenshot-main.png")
        // PNG is lossless, so the quality value of 100 has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
