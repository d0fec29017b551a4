/*
 * Runs the equalizer's home-screen widgets against Robolectric's widget host and a built
 * EQService. Widgets are created from their providers and their inflated views are read back. Taps
 * are replayed by catching the intent a click starts and, for a service intent, handing it to the
 * service. The service does part of its work off the main thread, so checks after a tap or
 * broadcast poll with waitFor while idling the main looper. ProviderWidgetManager adds the
 * provider-wide update and counts redraws for the animation test.
 */
package kx.com.app.equalizer.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import kx.com.app.equalizer.EQActivity
import kx.com.app.equalizer.EQService
import kx.com.app.equalizer.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import unnamed.ActionNames
import unnamed.BaseService
import java.time.Duration

/** Robolectric's widget host lacks updateAppWidget(ComponentName, ...), with which EQService redraws every widget. */
@Implements(AppWidgetManager::class)
class ProviderWidgetManager : ShadowAppWidgetManager() {
    /**
     * Resolves the provider's widget ids and updates each through the shadow's id-based overload,
     * counting one redraw per call.
     */
    @Implementation
    protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) {
        redraws++
        updateAppWidget(getAppWidgetIds(provider), views)
    }

    companion object {
        /**
         * This counter is shared by every test in the process, so a test that reads it resets it
         * first.
         */
        var redraws = 0
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ProviderWidgetManager::class])
class WidgetsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(app))
    /**
     * The controller builds the service without creating it; start, or the first service tap,
     * creates it once per test.
     */
    private val service = Robolectric.buildService(EQService::class.java)
    private val audio = app.getSystemService(AudioManager::class.java)!!

    /** Runs the main looper until the service's background steps have brought [done] about. */
    private fun waitFor(done: () -> Boolean) {
        // Up to 1000 rounds of idling plus a 10 ms sleep give the background work roughly ten
        // seconds before the test fails.
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Keeps the service from being created twice when a test both starts it and taps a service
     * button.
     */
    private var created = false

    /**
     * Creating the service turns the equalizer on in the background, so start waits until
     * isEnabled holds.
     */
    private fun start() = service.create().also { created = true; waitFor { service.get().isEnabled() } }

    private fun add(provider: Class<out android.appwidget.AppWidgetProvider>, layout: Int) =
        widgets.createWidget(provider, layout).also { shadowOf(Looper.getMainLooper()).idle() }

    private fun view(widget: Int, id: Int) = widgets.getViewFor(widget).findViewById<View>(id)!!

    /**
     * Null when the image view has no drawable, otherwise the resource id the drawable was made
     * from.
     */
    private fun image(widget: Int, id: Int) = (view(widget, id) as ImageView).drawable?.let { shadowOf(it).createdFromResId }

    /** Taps the view; a service tap is handed to the service as Android would start it. */
    private fun tap(widget: Int, id: Int): Intent? {
        view(widget, id).performClick()
        // A click fires the view's pending intent. When that started no service, the started
        // activity, if any, is returned instead.
        val started = shadowOf(app).nextStartedService ?: return shadowOf(app).nextStartedActivity
        if (!created) start()
        service.withIntent(started).startCommand(0, 1)
        return started
    }

    /**
     * Sends the common music play-state broadcast, which the service reacts to by running or
     * stopping the widget bars.
     */
    private fun play(playing: Boolean) =
        app.sendBroadcast(Intent("com.android.music.playstatechanged").putExtra("playing", playing))

    @Test
    fun addedWidgetsAreDrawnWithTheServiceState() {
        start()
        val eq = add(EQAppWidgetProvider::class.java, R.layout.appwidget_eq)
        assertEquals(R.drawable.widget_eq_on, image(eq, R.id.widget_icon))
        assertEquals(R.drawable.widget_bass_on, image(eq, R.id.bassboost_icon))
        assertEquals(R.drawable.widget_switch_on,
            image(add(EqSwitchAppWidgetProvider::class.java, R.layout.appwidget_switch), R.id.widget_icon))
        val switch2 = add(EqSwitchAppWidgetProvider2::class.java, R.layout.appwidget_switch2)
        assertEquals(R.drawable.widget_toggle_on, image(switch2, R.id.widget_icon))
        assertEquals(R.drawable.widget_switch2_right_on, image(switch2, R.id.switch_right))
        assertEquals(R.drawable.widget_toggle_on,
            image(add(VisualizerAppWidgetProvider::class.java, R.layout.appwidget_visualizer), R.id.widget_icon))
    }

    @Test
    fun switchWidgetsToggleTheEqualizer() {
        val switch1 = add(EqSwitchAppWidgetProvider::class.java, R.layout.appwidget_switch)
        val switch2 = add(EqSwitchAppWidgetProvider2::class.java, R.layout.appwidget_switch2)
        // The first tap starts the service, which turns the equalizer on; the next ones flip it.
        assertEquals(ActionNames.getInstance(app).getToggleAction(), tap(switch1, R.id.widget_icon)!!.action)
        assertEquals(R.drawable.widget_toggle_on, image(switch2, R.id.widget_icon))
        tap(switch2, R.id.widget_icon)
        // Waits on both the service state and the other widget's icon, showing that the redraw
        // from one widget's tap reaches every installed widget.
        waitFor { !service.get().isEnabled() && image(switch1, R.id.widget_icon) == R.drawable.widget_switch_off }
        assertEquals(R.drawable.widget_switch2_right_off, image(switch2, R.id.switch_right))
        tap(switch1, R.id.widget_icon)
        waitFor { service.get().isEnabled() && image(switch2, R.id.widget_icon) == R.drawable.widget_toggle_on }
    }

    @Test
    fun eqWidgetButtonsOpenTheirPanelsAndSetTheWidgetVolume() {
        start()
        val eq = add(EQAppWidgetProvider::class.java, R.layout.appwidget_eq)
        val bass = tap(eq, R.id.bassboost_icon)!!
        assertEquals(EQActivity::class.java.name, bass.component!!.className)
        // Each panel button opens EQActivity with its own BUNDLE_KEY naming the panel.
        assertEquals("goto_eq_02.EQActivity.Bass", bass.getStringExtra("BUNDLE_KEY"))
        assertEquals("goto_eq_03.EQActivity.Volume", tap(eq, R.id.volume_icon)!!.getStringExtra("BUNDLE_KEY"))
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        tap(eq, R.id.widget_level_1)
        // The level's percentage of the stream maximum is rounded with rint, which takes halves to
        // the even neighbour. For example, a maximum of 15 at 30 % gives 4.5, which is set as 4.
        waitFor { audio.getStreamVolume(AudioManager.STREAM_MUSIC) == Math.rint(max * BaseService.volumeLevels()[1] / 100.0).toInt() }
    }

    @Test
    fun barsMoveWhilePlayingAndOn() {
        start()
        val eq = add(EQAppWidgetProvider::class.java, R.layout.appwidget_eq)
        val visualizer = add(VisualizerAppWidgetProvider::class.java, R.layout.appwidget_visualizer)
        val eqLevels = HashSet<Int?>()
        val visualizerLevels = HashSet<Int?>()
        play(true)
        play(true) // players repeat their state; the loop still runs once
        // Counting starts after the play broadcasts, so only the loop's redraws are measured.
        ProviderWidgetManager.redraws = 0
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(88))
            eqLevels.add(image(eq, R.id.widget_vp_2))
            visualizerLevels.add(image(visualizer, R.id.widget_vp_3))
        }
        assertTrue(eqLevels.size > 1 && visualizerLevels.size > 1)
        assertTrue(ProviderWidgetManager.redraws in 38..42) // both widgets, every 88 ms
        // The eq bar images must lie among five consecutive drawable ids starting at
        // widget_eq_level_0.
        assertTrue((0..4).map { R.drawable.widget_eq_level_0 + it }.containsAll(eqLevels))
        play(false)
        // After pausing, 200 ms is enough for the visualizer to fall back to its lowest level
        // image.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(R.drawable.widget_vis_level_0, image(visualizer, R.id.widget_vp_3))
        assertEquals("goto_eq_03.EQActivity.Volume", tap(visualizer, R.id.volume_icon)!!.getStringExtra("BUNDLE_KEY"))
        assertEquals(ActionNames.getInstance(app).getToggleAction(), tap(visualizer, R.id.widget_icon)!!.action)
    }

    @Test
    fun serviceRedrawsInstalledWidgetsOnStartResetAndDestroy() {
        val switch1 = add(EqSwitchAppWidgetProvider::class.java, R.layout.appwidget_switch)
        val visualizer = add(VisualizerAppWidgetProvider::class.java, R.layout.appwidget_visualizer)
        start()
        service.startCommand(0, 1)
        waitFor { image(switch1, R.id.widget_icon) == R.drawable.widget_switch_on }
        // This broadcast resets the service, which turns the equalizer off and redraws the
        // widgets.
        app.sendBroadcast(Intent("com.kuxun.equalizer.or.musicplayer.close.eq.service"))
        waitFor { image(visualizer, R.id.widget_icon) == R.drawable.widget_toggle_off }
        // Blanking the icons first shows that destroy itself redrew them, and finished before
        // returning.
        for (widget in intArrayOf(switch1, visualizer)) {
            (view(widget, R.id.widget_icon) as ImageView).setImageDrawable(null)
        }
        service.destroy()
        assertEquals(R.drawable.widget_switch_off, image(switch1, R.id.widget_icon))
        assertEquals(R.drawable.widget_toggle_off, image(visualizer, R.id.widget_icon))
    }
}
