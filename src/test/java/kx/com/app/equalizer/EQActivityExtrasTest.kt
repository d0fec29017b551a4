/*
 * Robolectric tests that drive the equalizer screen through its Screen helper. They check what its
 * buttons, permission answers and activity results lead to. Private fields are read by reflection
 * to see whether the visualizer is running, and each test starts its own screen.
 */
package kx.com.app.equalizer

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.audiofx.Visualizer
import android.provider.Settings
import android.view.View
import com.fenvaro.marquee.MarqueeSettingsDialog
import com.fenvaro.visualizerlib.eq.EqVisualizerManager
import net.fenvaro.android.xmlparser.gift.GiftWithGameActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVisualizer
import unnamed.PromotionUtils

/** Settings, visualizer, permissions, ads and promotion, on the running screen. */
@RunWith(RobolectricTestRunner::class)
class EQActivityExtrasTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * getDeclaredField looks only at the runtime class's own fields, not inherited ones. The value
     * is cast unchecked, so a wrong T fails only where the value is used.
     */
    private fun <T> field(owner: Any, name: String): T? {
        @Suppress("UNCHECKED_CAST")
        return owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T?
    }

    /**
     * Null while no visualizer is running, so the tests use it as the on/off signal.
     */
    private fun visualizer(s: Screen): Visualizer? = field(field<EqVisualizerManager>(s.activity, "visualizerManager")!!, "visualizer")

    @Test
    fun settingsOpensForResultAndItsEdgeLightingEntryOpensTheMarqueeDialog() {
        val s = Screen()
        s.view<View>(R.id.rl_quick_unlock).performClick()
        val started = shadowOf(s.activity).nextStartedActivityForResult
        // Settings opens for result with request code 209, and its edge-lighting entry answers
        // with result code 61.
        assertEquals(209, started.requestCode)
        val settings = Robolectric.buildActivity(Settings2Activity::class.java, started.intent).setup().get()
        val screen = settings.preferenceScreen
        val keys = (0 until screen.preferenceCount).map { screen.getPreference(it).key }
        assertEquals(listOf("enable_notification", "enable_vibration", "start_equalizer_first",
            "start_equalizer_from_notification", "auto_start_on_boot", "edge_lighting"), keys)
        // Simulates a tap on the edge-lighting row by its index, with no list view needed.
        screen.onItemClick(null, null, keys.indexOf("edge_lighting"), 0)
        assertTrue(settings.isFinishing)
        assertEquals(61, shadowOf(settings).resultCode)
        // Handing result 61 back to the main screen is what opens the marquee dialog.
        shadowOf(s.activity).receiveResult(started.intent, 61, null)
        s.await { ShadowDialog.getLatestDialog() is MarqueeSettingsDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun visualizerAsksForTheMicrophoneThenRunsWhileItsPanelShowsAndTheScreenIsResumed() {
        val s = Screen()
        assertNull(visualizer(s))
        s.view<View>(R.id.stop_layout).performClick()
        // No visualizer exists before the microphone is granted; the stop button only asks for the
        // permission.
        assertTrue(shadowOf(s.activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.RECORD_AUDIO))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // 0 is PERMISSION_GRANTED, so after the grant and this answer, the screen creates and
        // enables the visualizer.
        s.activity.onRequestPermissionsResult(EqVisualizerManager.REQUEST_RECORD_AUDIO, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(0))
        assertTrue(visualizer(s)!!.enabled)
        shadowOf(visualizer(s)).setSource(object : ShadowVisualizer.VisualizerSource {
            // Waveform bytes are unsigned 8-bit samples, and -128 reads as 128 unsigned, the
            // midpoint, so every sample is silence.
            override fun getWaveForm(waveform: ByteArray): Int = 0.also { waveform.fill(-128) }
        })
        shadowOf(visualizer(s)).triggerDataCapture()
        val wave = s.view<View>(R.id.eq_visualizer_view)
        // The pixel at half height must be painted, and the one at a quarter of the height must be
        // empty.
        val drawn = Bitmap.createBitmap(wave.width, wave.height, Bitmap.Config.ARGB_8888).also { wave.draw(Canvas(it)) }
        // a silent waveform: a line along the middle
        assertEquals(listOf(true, false), listOf(wave.height / 2, wave.height / 4).map { drawn.getPixel(wave.width / 2, it) != 0 })

        // Switching to this panel releases the capture and hides the wave view. Going back through
        // volume_entry recreates the capture once the 600 ms switches have run.
        s.view<View>(R.id.visualizer_view).performClick()
        assertNull(visualizer(s))
        assertEquals(View.INVISIBLE, s.view<View>(R.id.eq_visualizer_view).visibility)
        s.idle(600)
        s.view<View>(R.id.volume_entry).performClick()
        s.idle(600)
        assertNotNull(visualizer(s))
        // Pausing releases the visualizer and resuming makes a new one, so it runs only while the
        // screen is in front.
        s.controller.pause()
        assertNull(visualizer(s))
        s.controller.resume()
        assertNotNull(visualizer(s))
    }

    @Test
    fun notificationPermissionIsAskedAndItsSettingsResultResendsThePresetName() {
        val s = Screen()
        // The notification permission is the only one asked for on start.
        val asked = shadowOf(s.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        // -1 is PERMISSION_DENIED; a refusal sends the user to the app's notification settings for
        // result.
        s.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        val settings = shadowOf(s.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.action)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The preset name is emptied first, so the check below proves that the settings result
        // sent it again.
        s.service.updatePresetName("")
        shadowOf(s.activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(s.text(R.id.tx_opposite_num), s.service.getPresetName())
    }

    @Test
    fun noAdHoldsBackTheGatedActionsAndTheExitDialogLetsTheUserLeave() {
        val s = Screen()
        s.view<View>(R.id.visualizer_view).performClick()
        s.idle(600)
        assertTrue(s.visible(R.id.third_panel))
        // With no ad to show, the gift button opens its activity straight away.
        s.view<View>(R.id.gift_icon).performClick()
        assertEquals(GiftWithGameActivity::class.java.name, shadowOf(s.activity).nextStartedActivity.component!!.className)

        s.view<View>(R.id.rl_quick_unlock).performClick()
        val settings = shadowOf(s.activity).nextStartedActivityForResult.intent
        // adsRemoved is static, so finally resets it to keep other tests from seeing the change.
        PromotionUtils.adsRemoved = true
        try {
            shadowOf(s.activity).receiveResult(settings, 0, null)
            // Returning from settings with ads removed hides the update text.
            assertEquals(View.GONE, s.view<View>(R.id.app_update_middle_text).visibility)
        } finally {
            PromotionUtils.adsRemoved = false
        }

        // The settings icon here opens the exit dialog, and its positive button finishes the
        // activity once posted work runs.
        s.view<View>(R.id.eq_settings_icon).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        s.idle()
        assertTrue(s.activity.isFinishing)
    }
}
