/*
 * Checks, under Robolectric, that the app's Application wires the shared singletons at start-up.
 * The config and the session both hold the app itself, and the notification icons are the
 * equalizer's on and off drawables. The marquee one-pixel activity is excluded, and a later
 * initEqualizer call keeps the session built at start-up.
 */
package kx.com.app.equalizer

import com.fenvaro.marquee.MarqueeOnePixelActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.NotificationIcons
import unnamed.SessionHelper
import unnamed.SlaveConfig

@RunWith(RobolectricTestRunner::class)
class MyApplicationTest {
    @Test
    fun startsAsTheAppsApplication() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        assertSame(app, SlaveConfig.getInstance().getContext())
        // The session is built after SlaveConfig is set, so it carries the app context.
        assertSame(app, SessionHelper.getInstance().getContext())
        assertEquals(R.drawable.eq_stat_icon_on, NotificationIcons.getIconOn())
        assertEquals(R.drawable.eq_stat_icon_off, NotificationIcons.getIconOff())
        // Notifications start disabled even though both icons are already set.
        assertFalse(NotificationIcons.isEnabled())
        assertTrue(MarqueeOnePixelActivity::class.java in app.getExcludedActivities())
    }

    @Test
    fun initEqualizerKeepsTheBuiltSession() {
        val session = SessionHelper.getInstance()
        EqualizerSetup.initEqualizer()
        assertSame(session, SessionHelper.getInstance())
    }
}
