package kx.com.app.equalizer

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.media.audiofx.Visualizer
import android.os.Looper
import android.preference.PreferenceActivity
import android.provider.Settings
import android.view.View
import com.fenvaro.marquee.MarqueeSettingsDialog
import com.fenvaro.visualizerlib.eq.EqVisualizerManager
import java.time.Duration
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
import org.robolectric.shadows.ShadowDialog
import unnamed.PromotionUtils

/** Settings, visualizer, permissions, ads and promotion, on the running screen. */
@RunWith(RobolectricTestRunner::class)
class EQActivityExtrasTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun <T> field(owner: Any, name: String): T? {
        @Suppress("UNCHECKED_CAST")
        return owner.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T?
    }

    private fun visualizer(s: Screen): Visualizer? = field(field<EqVisualizerManager>(s.activity, "visualizerManager")!!, "visualizer")

    @Test
    fun settingsOpensForResultAndItsEdgeLightingEntryOpensTheMarqueeDialog() {
        val s = Screen()
        s.view<View>(R.id.rl_quick_unlock).performClick()
        val started = shadowOf(s.activity).nextStartedActivityForResult
        assertEquals(209, started.requestCode)
        val settings = Robolectric.buildActivity(Settings2Activity::class.java, started.intent).setup().get()
        val screen = (settings as PreferenceActivity).preferenceScreen
        screen.onItemClick(null, null, (0 until screen.preferenceCount).first { screen.getPreference(it).key == "edge_lighting" }, 0)
        assertTrue(settings.isFinishing)
        assertEquals(61, shadowOf(settings).resultCode)
        shadowOf(s.activity).receiveResult(started.intent, 61, null)
        s.await { ShadowDialog.getLatestDialog() is MarqueeSettingsDialog }
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun visualizerAsksForTheMicrophoneThenRunsWhileItsPanelShowsAndTheScreenIsResumed() {
        val s = Screen()
        assertNull(visualizer(s))
        s.view<View>(R.id.stop_layout).performClick()
        assertTrue(shadowOf(s.activity).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.RECORD_AUDIO))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        s.activity.onRequestPermissionsResult(EqVisualizerManager.REQUEST_RECORD_AUDIO, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(0))
        assertTrue(visualizer(s)!!.enabled)

        s.view<View>(R.id.visualizer_view).performClick()
        assertNull(visualizer(s))
        assertEquals(View.INVISIBLE, s.view<View>(R.id.eq_visualizer_view).visibility)
        idle(600)
        s.view<View>(R.id.volume_entry).performClick()
        idle(600)
        assertNotNull(visualizer(s))
        s.controller.pause()
        assertNull(visualizer(s))
        s.controller.resume()
        assertNotNull(visualizer(s))
    }

    @Test
    fun notificationPermissionIsAskedAndItsSettingsResultResendsThePresetName() {
        val s = Screen()
        val asked = shadowOf(s.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        s.activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(-1))
        val settings = shadowOf(s.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.intent.action)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        s.service.updatePresetName("")
        shadowOf(s.activity).receiveResult(settings.intent, Activity.RESULT_OK, null)
        assertEquals(s.text(R.id.tx_opposite_num), s.service.getPresetName())
    }

    @Test
    fun noAdHoldsBackTheGatedActionsAndTheExitDialogLetsTheUserLeave() {
        val s = Screen()
        s.view<View>(R.id.visualizer_view).performClick()
        idle(600)
        assertEquals(View.VISIBLE, s.view<View>(R.id.third_panel).visibility)
        s.view<View>(R.id.gift_icon).performClick()
        assertEquals(GiftWithGameActivity::class.java.name, shadowOf(s.activity).nextStartedActivity.component!!.className)

        PromotionUtils.adsRemoved = true
        try {
            shadowOf(s.activity).receiveResult(shadowOf(s.activity).run { s.view<View>(R.id.rl_quick_unlock).performClick(); nextStartedActivityForResult.intent }, 0, null)
            assertEquals(View.GONE, s.view<View>(R.id.app_update_middle_text).visibility)
        } finally {
            PromotionUtils.adsRemoved = false
        }

        s.view<View>(R.id.eq_settings_icon).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(0)
        assertTrue(s.activity.isFinishing)
    }
}
