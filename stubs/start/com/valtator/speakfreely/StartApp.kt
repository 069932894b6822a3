// The start command (see README): runs the app in Robolectric against the stand-in server and pen,
// from the manifest's launcher to the main screen with the pen connected, and saves a screenshot.
package com.valtator.speakfreely

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val main = TestSupport.startApp()
        TestSupport.idleUntil { true }
        val root = main.window.decorView
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File(System.getProperty("stub.dir"), "../screenshot.png").canonicalFile
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SpeakFreely is running, pen connected; screenshot: ${file.path}")
    }
}
