/*
 * Screen starts the app the way the launcher does. It creates a real EQService, takes its binder
 * and runs prepare on it before any activity exists. It then registers that binder so the
 * activity's bindService receives it, builds whichever activity the launch intent names, and waits
 * until the reverb label is filled as a sign that the screen has synced. The view, text, bar, icon
 * and visible helpers read the live activity. The send, drag, idle and await helpers push events
 * and run the main looper, since many updates come back through broadcasts and background work.
 * EQActivityTest uses these helpers to check each control against the binder and EQService.
 */
package kx.com.app.equalizer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.media.AudioManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import java.time.Duration
import kx.com.app.equalizer.view.EqualizerSeekBar
import kx.com.app.equalizer.view.SoundView
import kx.com.app.equalizer.view.VolumeBoostView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import unnamed.ActionNames
import unnamed.DefaultPresetRepository
import unnamed.EqualizerConfig
import unnamed.IEqualizerService
import unnamed.PresetItem
import unnamed.VolumeBoostView2
import unnamed.VolumeHelper

/** The app as Android starts it: its Application, the launcher intent's screen, bound to the real EQService. */
class Screen(extra: String? = null, prepare: (IEqualizerService) -> Unit = {}) {
    val app = RuntimeEnvironment.getApplication()
    // The service is created but never started here; only onBind supplies the binder that the
    // tests and the activity share.
    val serviceController = Robolectric.buildService(EQService::class.java).create()
    val service: EQService = serviceController.get()
    val binder: IEqualizerService = IEqualizerService.Stub.asInterface(service.onBind(Intent(app, EQService::class.java)))
    val controller: ActivityController<EQActivity>
    // A getter rather than a stored value, so it always returns the controller's current activity
    // instance.
    val activity: EQActivity get() = controller.get()
    val actions: ActionNames = ActionNames.getInstance(app)

    init {
        // Runs before the activity is built, so whatever the lambda sets on the service is the
        // state the screen must show when it opens.
        prepare(binder)
        // Without this registration Robolectric would not hand this binder to the activity's
        // bindService call for EQService.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EQService::class.java), binder.asBinder())
        // The extra is always present under BUNDLE_KEY, with a null value when the constructor
        // gets none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("BUNDLE_KEY", extra)
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<EQActivity>
        // Runs the activity through creation to a resumed, visible state, then gives it window
        // focus.
        controller = Robolectric.buildActivity(screen, launch).setup().windowFocusChanged(true)
        // A non-empty reverb label is the signal that the activity has bound and read the service;
        // await throws if this takes more than 5 s.
        await { text(R.id.reverb_text).isNotEmpty() }
    }

    // The !! throws NullPointerException when the id is missing from the current layout.
    fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    fun text(id: Int) = view<TextView>(id).text.toString()

    // Bars are the children of R.id.playlists_count in band order, so child index equals band
    // index.
    fun bar(band: Int) = view<ViewGroup>(R.id.playlists_count).getChildAt(band) as EqualizerSeekBar

    // Gives the resource id the drawable was created from, so tests can compare icons with
    // R.drawable values.
    fun icon(id: Int) = shadowOf(view<ImageView>(id).drawable).createdFromResId

    fun visible(id: Int) = view<View>(id).visibility == View.VISIBLE

    fun send(action: String, extras: Intent.() -> Unit = {}) {
        // setPackage limits delivery to this app's receivers, and idle then runs them before the
        // call returns.
        app.sendBroadcast(Intent(action).setPackage(app.packageName).apply(extras))
        idle()
    }

    /** A finger from one point to another, in fractions of the view's size; each step is drawn. */
    fun drag(view: View, x0: Float, y0: Float, x1: Float, y1: Float) {
        // Sends exactly three events: down at the start, a single move straight to the end point,
        // and up at the end. No intermediate points are sent.
        for ((action, x, y) in listOf(Triple(MotionEvent.ACTION_DOWN, x0, y0), Triple(MotionEvent.ACTION_MOVE, x1, y1), Triple(MotionEvent.ACTION_UP, x1, y1))) {
            // Fractions are scaled by the view's current size; on a 200×200 view the point (0.5,
            // 0.95) becomes (100, 190).
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * view.width, y * view.height, 0))
            // Draws after every event into a bitmap the size of the view, so drawing code runs
            // during the gesture as well as after it.
            view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        }
    }

    // With the default 0 ms, only tasks already due on the main looper run.
    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Runs the main thread until done, while the coroutines' other threads work. */
    fun await(done: () -> Boolean) {
        // The limit is wall-clock time, since background threads move in real time rather than on
        // the paused looper clock.
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            // check throws IllegalStateException with "timed out" once 5 s pass without done()
            // turning true.
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            // The short sleep gives other threads time to post results before the looper runs
            // again.
            Thread.sleep(5)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class EQActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val bands = EqualizerConfig.bandCount()

    /**
     * Id 0 marks a new row; levels is a vararg, so callers spread an IntArray with *.
     */
    private fun savePreset(name: String, vararg levels: Int) =
        DefaultPresetRepository(app).insert(PresetItem(0, name, levels))

    private fun dragBar(s: Screen, band: Int, steps: Int) {
        val bar = s.bar(band)
        // The bar's content height is split into 30 steps from +15 dB at the top to -15 dB at the
        // bottom.
        val step = (bar.height - bar.paddingTop - bar.paddingBottom) / 30f
        // The start point is the current level. For example, with height 330 and padding 15 at top
        // and bottom, step is 10 and dbValue 0 gives y = 165.
        val y = bar.paddingTop + (15 - bar.dbValue) * step
        // Moves up by steps, so in that example 3 steps end at y = 135, which is a gain of 3.
        s.drag(bar, 0.5f, y / bar.height, 0.5f, (y - steps * step) / bar.height)
    }

    @Test
    fun opensSyncedWithTheService() {
        val levels = IntArray(bands) { it - 2 }
        savePreset("Mine", *levels)
        val s = Screen {
            levels.forEachIndexed { band, level -> it.setBandLevel(band, level) }
            it.setReverbPreset(2)
            it.setBassStrength(300)
            it.setVirtualizerStrength(600)
        }
        // The last band is waited on because the bars are filled from the service after the screen
        // opens.
        s.await { s.bar(bands - 1).dbValue == levels.last() }
        assertEquals(levels.toList(), (0 until bands).map { s.bar(it).dbValue })
        assertEquals("Mine", s.text(R.id.tx_opposite_num))
        // Reverb preset 2 must be shown as "Medium room".
        assertEquals("Medium room", s.text(R.id.reverb_text))
        assertEquals(300, s.view<SoundView>(R.id.bass_dial).progress)
        assertEquals(600, s.view<SoundView>(R.id.virtualizer_dial).progress)
        val on = s.binder.isEnabled
        // The cover must be visible exactly when the service reports the equalizer off.
        assertEquals(!on, s.visible(R.id.eq_cover_top))
        assertEquals(if (on) R.drawable.common_power_on else R.drawable.common_power_off, s.icon(R.id.btn_device_send))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, s.activity.requestedOrientation)
        // Opening the screen must also start EQService, not only bind to it.
        assertEquals(EQService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    fun largeScreensGetTheirLayoutAndFollowTheSensor() {
        val s = Screen()
        // Under the xlarge-land qualifier this title's parent is laid out horizontally, and the
        // orientation follows the sensor instead of portrait.
        assertEquals(LinearLayout.HORIZONTAL, (s.view<View>(R.id.grant_open_usage_permission_title).parent as LinearLayout).orientation)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, s.activity.requestedOrientation)
    }

    @Test
    fun draggingABandSetsItAndNamesTheMatchingPreset() {
        // "Lift" is 3 on band 1 and 0 everywhere else.
        savePreset("Lift", *IntArray(bands) { if (it == 1) 3 else 0 })
        val s = Screen { it.setEnabled(true) }
        s.await { s.bar(1).dbValue == 0 }
        // Three steps up from 0 gives 3, which matches "Lift".
        dragBar(s, 1, 3)
        s.await { s.binder.getBandLevel(1) == 3 }
        assertEquals("Lift", s.text(R.id.tx_opposite_num))
        assertEquals("Lift", s.service.getPresetName())
        // One more step gives 4; no preset matches, so the label falls back to "Custom".
        dragBar(s, 1, 1)
        s.await { s.binder.getBandLevel(1) == 4 }
        assertEquals("Custom", s.text(R.id.tx_opposite_num))

        s.binder.setEnabled(false)
        // The activity must stay open while the cover is showing.
        s.await { !s.activity.isFinishing && s.visible(R.id.eq_cover_top) }
        // With the equalizer off, a drag must show a toast and leave the band at 0.
        dragBar(s, 2, 1)
        assertEquals("Turn the equalizer on first", ShadowToast.getTextOfLatestToast())
        assertEquals(0, s.binder.getBandLevel(2))
    }

    @Test
    fun dialsSetBassAndVirtualizerStrengthsAndReleaseSendsTheLabel() {
        val s = Screen { it.setEnabled(true) }
        // a quarter turn from the start at the bottom to the left: 25 %, strength 250 of 1000
        s.drag(s.view(R.id.bass_dial), 0.5f, 0.95f, 0.05f, 0.5f)
        s.drag(s.view(R.id.virtualizer_dial), 0.5f, 0.95f, 0.05f, 0.5f)
        s.await { s.binder.bassLevel == 250 && s.binder.virtualizerLevel == 250 }
        // Clears the service's name so that the next assertion shows the release sending the
        // current label back to the service.
        s.service.updatePresetName("")
        s.drag(s.view(R.id.bass_dial), 0.5f, 0.95f, 0.05f, 0.5f)
        assertEquals(s.text(R.id.tx_opposite_num), s.service.getPresetName())
    }

    @Test
    fun boostDialSetsTheGainShowsItAWhileAndItsCentreTogglesLoudness() {
        val s = Screen()
        val dial = s.view<VolumeBoostView>(R.id.theme_rl_color)
        assertFalse(VolumeHelper.isBassEnabled(app))
        // A drag that starts and ends at the centre acts as a tap on the centre, which turns
        // loudness on.
        s.drag(dial, 0.5f, 0.5f, 0.5f, 0.5f)
        assertTrue(VolumeHelper.isBassEnabled(app))
        s.await { s.service.getAudioEffect().getLoudness().isEnabled }

        s.drag(dial, 0.5f, 0.95f, 0.05f, 0.5f)
        val gain = dial.value
        assertTrue(gain > 0)
        s.await { targetGain(s) == gain }
        // The label is the integer gain * 100 / 10000, so a gain of 2500 shows "25".
        assertEquals("" + gain * 100 / 10000, s.text(R.id.layer1_text_view))
        assertTrue(s.visible(R.id.layer1_text_view))
        assertEquals(gain, VolumeHelper.getBassStrength(app))
        // About a second after the drag the gain label must hide again.
        s.idle(1100)
        assertFalse(s.visible(R.id.layer1_text_view))
    }

    private fun targetGain(s: Screen): Int {
        val loudness = s.service.getAudioEffect().getLoudness()
        // targetGain is private, so it is read by reflection; this throws if the loudness object's
        // class has no such field.
        return loudness.javaClass.getDeclaredField("targetGain").apply { isAccessible = true }.getInt(loudness)
    }

    @Test
    fun reverbLabelOpensTheRoomsAndAPickSetsTheReverb() {
        val s = Screen()
        s.view<View>(R.id.reverb_text).performClick()
        // The room list comes from the most recent popup window the application created.
        val list = shadowOf(app).latestPopupWindow.contentView.findViewById<ListView>(R.id.ssm_dfm_select_block_button_new_desc)!!
        // Position 0 must give reverb level 1 ("Small room"), and position 6, the last of the
        // seven, must give 0 ("No reverb").
        assertEquals(7, list.adapter.count)
        list.performItemClick(null, 0, 0)
        s.await { s.binder.reverbLevel == 1 }
        assertEquals("Small room", s.text(R.id.reverb_text))
        s.view<View>(R.id.reverb_text).performClick()
        list.performItemClick(null, 6, 6)
        s.await { s.binder.reverbLevel == 0 }
        assertEquals("No reverb", s.text(R.id.reverb_text))
    }

    @Test
    fun powerTogglesTheEqualizerAndTheScreenFollows() {
        // Reverb is set to 3 beforehand so that the check below shows power-off resetting it to 0.
        val s = Screen { it.setEnabled(true); it.setReverbPreset(3) }
        s.view<View>(R.id.btn_device_send).performClick()
        s.await { s.visible(R.id.eq_cover_top) }
        assertFalse(s.binder.isEnabled)
        assertEquals(0, s.binder.reverbLevel)
        assertEquals("No reverb", s.text(R.id.reverb_text))
        assertEquals(R.drawable.common_power_off, s.icon(R.id.btn_device_send))
        // Fails only if all three controls are still enabled while the equalizer is off.
        assertFalse(s.view<SoundView>(R.id.bass_dial).isEnabled && s.bar(0).isEnabled && s.view<View>(R.id.preset_button).isEnabled)
        s.view<View>(R.id.btn_device_send).performClick()
        s.await { !s.visible(R.id.eq_cover_top) }
        assertTrue(s.binder.isEnabled)
        assertEquals(R.drawable.common_power_on, s.icon(R.id.btn_device_send))
    }

    @Test
    fun entryButtonsAndBundleKeysFlipThePanels() {
        val s = Screen()
        assertTrue(s.visible(R.id.appBarLayout))
        s.view<View>(R.id.visualizer_view).performClick()
        // The 600 ms idle lets the panel switch finish before visibility is checked.
        s.idle(600)
        assertTrue(s.visible(R.id.third_panel) && !s.visible(R.id.appBarLayout))
        // A new intent carrying this BUNDLE_KEY switches back to the app bar panel.
        s.controller.newIntent(Intent(app, EQActivity::class.java).putExtra("BUNDLE_KEY", "goto_eq_03.EQActivity.Volume"))
        s.idle(600)
        assertTrue(s.visible(R.id.appBarLayout) && !s.visible(R.id.third_panel))

        // Launching with this extra opens the third panel straight away.
        val widget = Screen("goto_eq_02.EQActivity.Bass")
        assertTrue(widget.visible(R.id.third_panel) && !widget.visible(R.id.appBarLayout))
    }

    @Test
    fun iconControlsShowTheirWordsOnThem() {
        val s = Screen()
        s.view<View>(R.id.visualizer_view).performClick()
        s.idle(600)
        // Each control maps to the word its label must show.
        val words = mapOf(R.id.btn_device_send to "Power", R.id.imageview_device_toolbar to "Previous", R.id.btn_toolbar_record to "Play",
            R.id.btn_set_drawing_delete to "Next", R.id.bass_dial to "Bass", R.id.virtualizer_dial to "Virtualizer")
        for ((id, word) in words) {
            val control = s.view<View>(id)
            // The label is the second child of the control's parent.
            val label = (control.parent as ViewGroup).getChildAt(1) as TextView
            assertEquals(word, label.text.toString())
            // getHitRect gives bounds in the shared parent's coordinates, so contains checks that
            // the label lies entirely on top of its control.
            assertTrue(word, label.isShown && Rect().also(control::getHitRect).contains(Rect().also(label::getHitRect)))
        }
    }

    @Test
    fun playerButtonsOpenThePlayerUntilItPlaysAndTheSongFollowsIt() {
        val s = Screen()
        s.view<View>(R.id.btn_toolbar_record).performClick()
        // With no player known, the play button starts an activity whose selector asks for a music
        // app.
        assertTrue(shadowOf(s.activity).nextStartedActivity.selector!!.hasCategory(Intent.CATEGORY_APP_MUSIC))

        // The "playing" extra set to true switches the button to the pause icon and fills in the
        // song and artist.
        s.send("com.android.music.metachanged") { putExtra("track", "Song"); putExtra("artist", "Band"); putExtra("playing", true) }
        s.await { s.icon(R.id.btn_toolbar_record) == R.drawable.eq_btn_pause }
        assertEquals("Song", s.text(R.id.library_select_file_image))
        assertEquals("Band", s.text(R.id.library_select_file_tips))
        // A second player's action without "playing" still updates the song and artist text.
        s.send("com.miui.player.metachanged") { putExtra("track", "Tune"); putExtra("artist", "Singer") }
        s.await { s.text(R.id.library_select_file_image) == "Tune" }
        assertEquals("Singer", s.text(R.id.library_select_file_tips))
        assertTrue(s.visible(R.id.widget_app_xml) && !s.visible(R.id.old_pattern_input_cd))
        s.view<View>(R.id.btn_set_drawing_delete).performClick()
        // The next button must reach the player as a KEYCODE_MEDIA_NEXT key dispatched through
        // AudioManager.
        val keys = shadowOf(app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).dispatchedMediaKeyEvents
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.last().keyCode)
    }

    @Test
    fun screenFollowsTheServicesBroadcasts() {
        savePreset("Lift", *IntArray(bands) { if (it == 1) 3 else 0 })
        val s = Screen { it.setEnabled(true) }
        // The service's next action must move the screen to "Lift" on bar and label together.
        s.send(s.actions.getNextAction())
        s.await { s.bar(1).dbValue == 3 }
        assertEquals("Lift", s.text(R.id.tx_opposite_num))

        s.send(s.actions.getBassUpAction())
        // The dial must follow the service's new bass level, and that level must be above 0.
        s.await { s.view<SoundView>(R.id.bass_dial).progress == s.binder.bassLevel && s.binder.bassLevel > 0 }

        savePreset("Low", *IntArray(bands) { if (it == 0) -4 else 0 })
        s.binder.setBandLevel(0, -4)
        s.binder.setBandLevel(1, 0)
        // After the presets-changed broadcast the screen reloads its list and matches the current
        // levels, -4 on band 0 and 0 on band 1, to "Low".
        s.send(s.actions.presetsChangedAction())
        s.await { s.text(R.id.tx_opposite_num) == "Low" }

        s.view<VolumeBoostView>(R.id.theme_rl_color).setEnable(true)
        // The loudness-off broadcast must disable the boost view even though it was enabled just
        // before.
        s.send(s.actions.loudnessOffAction())
        assertFalse(s.view<VolumeBoostView>(R.id.theme_rl_color).enabled)

        // Destroying the service must finish the activity.
        s.serviceController.destroy()
        s.idle()
        assertTrue(s.activity.isFinishing)
    }

    @Test
    fun longBackStopsThePreferencesApplyAndResumeRereadsThePlayer() {
        val s = Screen()
        // The preference changes while the screen is open, and the activity must pick it up
        // without a restart.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("start_equalizer_first", true).commit()
        s.await { s.activity.startFirst }
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        shadowOf(audio).setIsMusicActive(true)
        // With music marked active, pausing and resuming must reread the player and show the pause
        // icon.
        s.controller.pause().resume()
        s.await { s.icon(R.id.btn_toolbar_record) == R.drawable.eq_btn_pause }
        assertTrue(s.visible(R.id.widget_app_xml))

        s.view<View>(R.id.eq_settings_icon).performLongClick()
        // generateSequence drains the queue of started services until it returns null, so last()
        // is the most recent request, which must be the stop action.
        assertEquals(s.actions.getStopAction(), generateSequence { shadowOf(app).nextStartedService }.last().action)
        assertEquals("Equalizer stopped", ShadowToast.getTextOfLatestToast())
        assertTrue(s.activity.isFinishing)
    }

    @Test
    fun volumeKeysShowTheBoostPanelWhoseLoudnessReachesTheService() {
        val s = Screen()
        val audio = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
        // The volume-up key must raise STREAM_MUSIC by one step and show the boost panel.
        s.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP))
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertTrue(s.view<View>(R.id.cv_boost_root).isShown)
        // A tap on the panel's boost bar while boost is off stays in the panel.
        val bar = s.view<View>(R.id.sb_home_more_loud)
        s.idle()
        // The location is in window coordinates, so the touch goes through the decor view and is
        // routed as a real tap would be.
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            s.activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + bar.width / 2f, at[1] + bar.height / 2f, 0))
        }
        s.idle()
        // Neither the stored boost flag nor the boost view may be turned on by that tap.
        assertFalse(VolumeHelper.isBassEnabled(app) || s.view<VolumeBoostView>(R.id.theme_rl_color).enabled)
        s.view<View>(R.id.img_home_more_loud).performClick()
        s.await { VolumeHelper.isBassEnabled(app) && s.service.getAudioEffect().getLoudness().isEnabled }
        s.await { s.view<VolumeBoostView>(R.id.theme_rl_color).enabled }
        // After about three seconds the boost panel must hide itself.
        s.idle(3100)
        assertFalse(s.view<View>(R.id.cv_boost_root).isShown)
    }
}
