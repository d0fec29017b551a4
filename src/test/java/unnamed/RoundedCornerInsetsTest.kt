/*
 * Checks that installRadiusListener stores the window's rounded-corner radius in
 * setting_preference only when first_enter_marquee_activity is true. Only the first insets after
 * installing are stored.
 */
package unnamed

import android.app.Activity
import android.view.RoundedCorner
import android.view.WindowInsets
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoundedCornerInsetsTest {
    /**
     * Builds insets with a top-left corner of the given radius, centred at (radius, radius).
     */
    private fun insets(radius: Int) = WindowInsets.Builder().setRoundedCorner(
        RoundedCorner.POSITION_TOP_LEFT, RoundedCorner(RoundedCorner.POSITION_TOP_LEFT, radius, radius, radius)
    ).build()

    @Test
    fun firstEntryStoresTheCornerRadiusOnce() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val prefs = activity.getSharedPreferences("setting_preference", 0)
        val decor = activity.window.decorView

        prefs.edit().putBoolean("first_enter_marquee_activity", false).commit()
        RoundedCornerInsets.installRadiusListener(activity)
        decor.dispatchApplyWindowInsets(insets(30))
        // With the flag false, insets with radius 30 leave marquee_radian unset, so the read falls
        // back to -1.
        assertEquals(-1, prefs.getInt("marquee_radian", -1))

        prefs.edit().putBoolean("first_enter_marquee_activity", true).commit()
        RoundedCornerInsets.installRadiusListener(activity)
        decor.dispatchApplyWindowInsets(insets(40))
        decor.dispatchApplyWindowInsets(insets(90))
        // With the flag true, the first insets (40) are written to both keys, and the later 90
        // changes neither of them.
        assertEquals(40, prefs.getInt("marquee_radian", -1))
        assertEquals(40, prefs.getInt("marquee_radian_bottom_out", -1))
    }
}
