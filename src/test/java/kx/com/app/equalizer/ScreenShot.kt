/*
 * Writes a PNG of the app's first screen when the screenshot system property names a file, and
 * otherwise does nothing.
 */
package kx.com.app.equalizer

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Not a test: `mvn -q test -Dtest=ScreenShot -Dscreenshot=eq.png` starts the app, draws its screen to a PNG and prints its path. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenShot {
    @Test
    fun write() {
        // Without the property the method returns at once, so ordinary test runs pass without
        // writing any file.
        val file = File(System.getProperty("screenshot") ?: return).absoluteFile
        val s = Screen()
        s.idle(1000)
        val root = s.activity.window.decorView
        // The bitmap takes the decor view's laid-out size, so the image holds the whole window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println(file)
    }
}
