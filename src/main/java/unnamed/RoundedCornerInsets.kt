/*
 * Captures the display's top-left rounded-corner radius once, on API 31 and up, and stores it in
 * dp under four marquee corner keys. installRadiusListener attaches a one-shot insets listener to
 * the decor view only while the first-enter flag reads true; applyRadiusInsets writes the value
 * and removes the listener.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.view.RoundedCorner
import android.view.View
import android.view.WindowInsets

class RoundedCornerInsets {

    companion object {

        // Saves the display's top-left corner radius as the marquee corner radius, then detaches itself.
        fun applyRadiusInsets(activity: Activity, preferences: SharedPreferences, v: View, insets: WindowInsets): WindowInsets {
            val corner = insets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)
            if (corner != null) {
                val roundedDp = pxToDp(activity, corner.radius.toFloat())
                val editor = preferences.edit()
                editor.putInt("marquee_radian", roundedDp)
                editor.putInt("marquee_radian_top_out", roundedDp)
                editor.putInt("marquee_radian_bottom_in", roundedDp)
                editor.putInt("marquee_radian_bottom_out", roundedDp)
                editor.apply()
            }

            // The listener is removed even when no rounded corner is reported, and the insets
            // still go to the view's default handling.
            activity.window.decorView.setOnApplyWindowInsetsListener(null)
            return v.onApplyWindowInsets(insets)
        }

        fun installRadiusListener(activity: Activity) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) return

            val preferences = activity.getSharedPreferences("setting_preference", Context.MODE_PRIVATE)
            val isFirstEnter = preferences.getBoolean("first_enter_marquee_activity", true)
            if (isFirstEnter) {
                activity.window.decorView.setOnApplyWindowInsetsListener { v, insets ->
                    applyRadiusInsets(activity, preferences, v, insets)
                }
            }
        }

        fun pxToDp(context: Context, pixelValue: Float): Int {
            val density = context.resources.displayMetrics.density
            // Adds 0.5 before truncating to round: 105 px at density 2.75 gives 38.18 + 0.5 =
            // 38.68, stored as 38.
            return (pixelValue / density + 0.5f).toInt()
        }
    }
}
