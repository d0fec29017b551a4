/*
 * EQService tests start a real service and wait until its effects are open and its foreground
 * notification is posted. They then read the platform Equalizer, BassBoost, Virtualizer,
 * PresetReverb and LoudnessEnhancer objects by reflection from the service's audio effect holder.
 * This confirms that stored settings, binder calls, notification buttons, start commands and
 * broadcasts change the actual effects. listen registers a receiver that appends to heard, and it
 * must be called before start so that early broadcasts are not missed. start sets service, which
 * every effect helper reads.
 */
package kx.com.app.equalizer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.PresetReverb
import android.media.audiofx.Virtualizer
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.util.ReflectionHelpers
import unnamed.ActionNames
import unnamed.BroadcastActions
import unnamed.DefaultPresetRepository
import unnamed.EqualizerBridge
import unnamed.IEqualizerService
import unnamed.PresetItem
import unnamed.VolumeHelper

@RunWith(RobolectricTestRunner::class)
class EQServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val actions = ActionNames.getInstance(app)
    /**
     * Collects broadcasts for the whole test; tests wait on its size, so each expected broadcast
     * must add exactly one entry.
     */
    private val heard = ArrayList<Intent>()

    private fun waitFor(what: String, check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check()) {
            // Fails with the given description after 5 s of wall-clock time, which names the step
            // that stalled.
            if (System.currentTimeMillis() > end) fail("timed out: $what")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * start assigns this field, and the effect getters dereference it, so start must run before
     * any of them.
     */
    private lateinit var service: EQService

    /**
     * Reads a private field by name; T may be nullable, so a released effect can come back as
     * null.
     */
    private fun <T : AudioEffect?> effect(name: String): T = ReflectionHelpers.getField(service.getAudioEffect(), name)
    private fun equalizer() = effect<Equalizer>("equalizer")
    private fun bassBoost() = effect<BassBoost>("bassBoost")
    private fun virtualizer() = effect<Virtualizer>("virtualizer")
    private fun reverb() = effect<PresetReverb>("reverb")
    /**
     * LoudnessEnhancer sits one level deeper, in the loudness object's field, and is null when it
     * has been released.
     */
    private fun loudness(): LoudnessEnhancer? = ReflectionHelpers.getField(service.getAudioEffect().getLoudness(), "enhancer")

    private fun start(): ServiceController<EQService> {
        // Flags are 0 and the start id is 1; later commands use start id 2.
        val controller = Robolectric.buildService(EQService::class.java).create().startCommand(0, 1)
        service = controller.get()
        waitFor("effects on and notification shown") {
            // Waits for both conditions, because opening the effects and posting the notification
            // do not finish together.
            service.getAudioEffect().isEffectOpened() && shadowOf(service).lastForegroundNotification != null
        }
        return controller
    }

    private fun binder(service: EQService): IEqualizerService =
        IEqualizerService.Stub.asInterface(service.onBind(Intent(app, EQService::class.java)))

    private fun notificationView(service: EQService): View =
        shadowOf(service).lastForegroundNotification.contentView.apply(app, FrameLayout(app))

    private fun title(service: EQService) =
        notificationView(service).findViewById<TextView>(R.id.eq_notification_title)!!.text.toString()

    private fun listen(vararg names: String) {
        val filter = IntentFilter()
        names.forEach { filter.addAction(it) }
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                heard.add(intent)
            }
        }, filter)
    }

    @Test
    fun startRestoresSavedEffectsOnTheOutputAndDestroySavesAndReleasesThem() {
        // Band levels are stored in whole units and applied multiplied by 100, so 3 becomes 300
        // and -2 becomes -200 on the Equalizer.
        EqualizerBridge.syncBandLevels(app, intArrayOf(3, 0, -2, 0, 5))
        EqualizerBridge.syncBassStrength(app, 400)
        EqualizerBridge.syncVirtualizerStrength(app, 200)
        EqualizerBridge.syncReverbPreset(app, 2)
        VolumeHelper.setBassEnabled(app, true)
        // With bass enabled, the stored strength 800 must become the LoudnessEnhancer's target
        // gain at start.
        VolumeHelper.setBassStrength(app, 800)
        val controller = start()

        assertEquals(300, equalizer().getBandLevel(0).toInt())
        assertEquals(-200, equalizer().getBandLevel(2).toInt())
        assertTrue(equalizer().enabled)
        assertEquals(400, bassBoost().roundedStrength.toInt())
        assertEquals(200, virtualizer().roundedStrength.toInt())
        assertEquals(2, reverb().preset.toInt())
        assertEquals(800f, loudness()!!.targetGain, 0f)
        assertTrue(loudness()!!.enabled)
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)

        // Changing bass after start and then destroying the service must save 700, showing that
        // the current value is written back on destroy.
        binder(service).setBassStrength(700)
        val effects = listOf(equalizer(), bassBoost(), virtualizer(), reverb(), loudness()!!)
        controller.destroy()
        assertEquals(700, EqualizerBridge.bassStrength(app))
        assertEquals(5, EqualizerBridge.bandLevels(app, 5)[4])
        waitFor("effects released") { equalizer() == null && loudness() == null }
        // Effects read before destroy throw IllegalStateException once the service has released
        // them.
        effects.forEach { assertThrows(IllegalStateException::class.java) { it.enabled } }
    }

    @Test
    fun binderSetsAndReadsTheRealEffects() {
        start()
        val binder = binder(service)
        binder.setBandLevel(1, -4)
        binder.setBassStrength(800)
        binder.setVirtualizerStrength(600)
        binder.setReverbPreset(5)
        // The loudness calls are made from another thread and joined, so they must work away from
        // the main thread.
        Thread {
            binder.setLoudnessEnabled(true)
            binder.setLoudnessGain(900)
        }.apply { start(); join() }

        assertEquals(-400, equalizer().getBandLevel(1).toInt())
        assertEquals(-4, binder.getBandLevel(1))
        // getBandLevels returns the levels as text in list form.
        assertEquals("[0, -4, 0, 0, 0]", binder.getBandLevels())
        assertEquals(800, bassBoost().roundedStrength.toInt())
        assertEquals(800, binder.getBassLevel())
        assertEquals(600, virtualizer().roundedStrength.toInt())
        assertEquals(600, binder.getVirtualizerLevel())
        assertEquals(5, reverb().preset.toInt())
        assertEquals(5, binder.getReverbLevel())
        assertEquals(900f, loudness()!!.targetGain, 0f)
        assertTrue(loudness()!!.enabled)

        binder.setPresetName("Rock")
        waitFor("name in the notification") { title(service) == "Rock" }
        binder.setEnabled(false)
        // Turning the service off must disable the Equalizer and the BassBoost.
        waitFor("equalizer off") { !binder.isEnabled() && !equalizer().enabled && !bassBoost().enabled }

        app.sendBroadcast(
            Intent(BroadcastActions.receiverAction(app))
                .putExtra(BroadcastActions.EXTRA_TRACK, "Song").putExtra(BroadcastActions.EXTRA_ARTIST, "Singer")
        )
        // A broadcast on receiverAction carrying track and artist must update the song and artist
        // the binder reports.
        waitFor("song info") { binder.getSongName() == "Song" }
        assertEquals("Singer", binder.getArtistName())
    }

    @Test
    fun notificationShowsStateOpensTheScreenAndFollowsThePreference() {
        start()
        val view = notificationView(service)
        // With no preset name set, the title shows the R.string.fenvaro_custom text.
        assertEquals(app.getString(R.string.fenvaro_custom), title(service))
        assertEquals("Bass 0% · Volume 0%", view.findViewById<TextView>(R.id.eq_notification_levels)!!.text.toString())
        val toggle = view.findViewById<View>(R.id.eq_notification_toggle)!!
        assertEquals("On/Off", ((toggle.parent as ViewGroup).getChildAt(1) as TextView).text.toString())
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(R.drawable.eq_stat_icon_on, notification.smallIcon.resId)
        // Tapping the notification opens EQActivity with BUNDLE_KEY set to
        // "goto_eq_01.EQActivity".
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(EQActivity::class.java.name, tap.component!!.className)
        assertEquals("goto_eq_01.EQActivity", tap.getStringExtra("BUNDLE_KEY"))

        PreferenceManager.getDefaultSharedPreferences(service).edit().putBoolean("enable_notification", false).commit()
        // Turning the preference off must stop the foreground notification while the service keeps
        // running.
        waitFor("notification removed") { shadowOf(service).isForegroundStopped }
    }

    @Test
    fun notificationButtonsStepPresetsVolumeAndBassToggleAndStop() {
        val presets = DefaultPresetRepository(app)
        // setBandLevel is passed as an (index, level) reference, so each array value goes to the
        // band at its position.
        presets.insert(PresetItem().apply { setName("Rock"); intArrayOf(4, 2, 0, 2, 4).forEachIndexed(::setBandLevel) })
        presets.insert(PresetItem().apply { setName("Vocal"); intArrayOf(-2, 0, 3, 1, -1).forEachIndexed(::setBandLevel) })
        // Registered before start so that broadcasts from the first button presses are caught.
        listen(actions.presetSelectedAction(), actions.bassChangedAction(), actions.virtualizerChangedAction())
        start()
        binder(service).setBassStrength(250)
        binder(service).setVirtualizerStrength(950)
        binder(service).setReverbPreset(3)
        fun press(id: Int) = notificationView(service).findViewById<View>(id)!!.performClick()

        press(R.id.eq_notification_next)
        waitFor("next preset applied") { title(service) == "Vocal" && heard.isNotEmpty() }
        assertEquals(300, equalizer().getBandLevel(2).toInt())
        assertEquals(actions.presetSelectedAction(), heard.last().action)
        // "Vocal" must be applied with eq_position 0; its band 2 value of 3 appears as 300.
        assertEquals(0, heard.last().getIntExtra("eq_position", -1))
        press(R.id.eq_notification_previous)
        waitFor("previous preset wraps to the last") { title(service) == "Rock" && heard.size == 2 }
        // Previous from position 0 wraps to the last entry, "Rock" at position 1.
        assertEquals(1, heard.last().getIntExtra("eq_position", -1))
        assertEquals(400, equalizer().getBandLevel(0).toInt())

        press(R.id.eq_notification_volume_up)
        waitFor("virtualizer up, capped") { heard.size == 3 }
        assertEquals(actions.virtualizerChangedAction(), heard.last().action)
        // Starting from 950, volume up stops at 1000 instead of going past it.
        assertEquals(1000, virtualizer().roundedStrength.toInt())
        press(R.id.eq_notification_bass_down)
        waitFor("bass down") { heard.size == 4 }
        assertEquals(actions.bassChangedAction(), heard.last().action)
        // Bass down takes 250 to 150 and leaves the virtualizer and reverb unchanged.
        assertEquals(150, bassBoost().roundedStrength.toInt())
        assertEquals(1000, virtualizer().roundedStrength.toInt())
        assertEquals(3, reverb().preset.toInt())
        press(R.id.eq_notification_volume_down)
        waitFor("virtualizer down") { heard.size == 5 }
        // Volume down takes the virtualizer from 1000 to 900.
        assertEquals(900, virtualizer().roundedStrength.toInt())

        press(R.id.eq_notification_toggle)
        // Runs the main looper between the two presses so that the first toggle's work finishes
        // before the second.
        shadowOf(Looper.getMainLooper()).idle()
        press(R.id.eq_notification_toggle)
        waitFor("toggled off") { !service.isEnabled() }
        press(R.id.eq_notification_stop)
        waitFor("stopped") { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun startCommandsToggleSetWidgetVolumeAndStop() {
        VolumeHelper.setBassEnabled(app, true)
        listen(actions.getWidgetVolumeAction())
        val controller = start()
        // Delivers another start command carrying the action, with start id 2.
        fun command(action: String) = controller.withIntent(Intent(app, EQService::class.java).setAction(action)).startCommand(0, 2)

        command(actions.getToggleAction())
        // The first toggle after start leaves the service enabled and isAutoRun false.
        waitFor("the first toggle keeps it on") { service.isEnabled() && !service.isAutoRun }
        command(actions.getToggleAction())
        waitFor("toggled off") { !service.isEnabled() }

        val audio = app.getSystemService(AudioManager::class.java)!!
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        command(actions.getWidgetLevelAction3())
        waitFor("level 3 broadcast") { heard.size == 1 }
        // Level 3 must set the stream to its maximum and the loudness gain to 1500, and the
        // broadcast must carry percent 115, the volume and the boost.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(1500f, loudness()!!.targetGain, 0f)
        assertEquals(115, heard[0].getIntExtra("volume_value_percent_key", 0))
        assertEquals(max, heard[0].getIntExtra("volume_value_volume_key", 0))
        assertEquals(1500, heard[0].getIntExtra("volume_value_boost_key", 0))
        command(actions.getWidgetLevelAction1())
        waitFor("level 1 broadcast") { heard.size == 2 }
        // Level 1 sets the volume to 60 % of the maximum, rounded; with a maximum of 15 that is 9.
        // It also sets the stored bass strength to 0.
        assertEquals(Math.rint(max * 0.6).toInt(), audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        assertEquals(0, VolumeHelper.getBassStrength(app))

        command(actions.getStopAction())
        // The stop action stops the service at once, with no waiting.
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun playersCloseActionReleasesTheEffects() {
        VolumeHelper.setBassEnabled(app, true)
        start()
        // The music player's close action must turn the service off, release the loudness enhancer
        // and clear the stored bass flag.
        app.sendBroadcast(Intent("com.kuxun.equalizer.or.musicplayer.close.eq.service"))
        waitFor("effects off") { !service.isEnabled() && loudness() == null }
        assertFalse(bassBoost().enabled)
        assertFalse(VolumeHelper.isBassEnabled(app))
    }
}
