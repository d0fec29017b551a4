/*
 * Reads the eq_background colour resource and sets both system bars of the activity's window to
 * that colour.
 */
package unnamed

import android.app.Activity
import androidx.core.content.ContextCompat

/** Gives the status and navigation bars the screen's own background colour. */
object WindowStyleHelper {
    @JvmStatic
    fun apply(activity: Activity) {
        val color = ContextCompat.getColor(activity, R.color.eq_background)
        activity.window.statusBarColor = color
        activity.window.navigationBarColor = color
    }
}
