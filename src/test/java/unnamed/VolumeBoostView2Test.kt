/*
 * Drives VolumeBoostView2 inside a Robolectric activity with synthetic taps. The volume bar and
 * icon are expected to set the music stream on AudioManager. The loud checkbox and boost bar go to
 * a recording BoostCallback that runs off the main thread. After a change, the panel hides itself
 * three seconds later, timed on the paused main looper.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VolumeBoostView2Test {
    /**
     * The callback appends from a background thread while the test thread reads, so a thread-safe
     * list is used.
     */
    private val calls = CopyOnWriteArrayList<String>()
    private lateinit var panel: VolumeBoostView2
    private lateinit var audio: AudioManager

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        audio = activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        panel = VolumeBoostView2(activity)
        activity.setContentView(panel)
        // This callback reports max boost 100, volume level 0, loud off and boost supported, and
        // records each set or save call as text.
        panel.setCallback(object : VolumeBoostView2.BoostCallback {
            override fun getColorScheme(): ColorScheme? = null
            override fun setBoostLevel(level: Int) { calls += "boost $level" }
            override fun getMaxBoost() = 100
            override fun getVolumeLevel(context: Context?) = 0
            override fun setLoudEnabled(enabled: Boolean) { calls += "loud $enabled" }
            override fun saveVolumeLevel(context: Context?, value: Int) { calls += "save $value" }
            override fun saveLoud(context: Context?, enabled: Boolean) { calls += "save loud $enabled" }
            override fun isBoostSupported() = true
            override fun isLoudEnabled(context: Context?) = false
        })
        // Runs work posted while attaching the panel and setting the callback, before any tap.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun tap(id: Int, atEnd: Boolean = false) {
        val v = panel.findViewById<View>(id)!!
        // Tapping the last pixel pushes a seek bar to its maximum; otherwise the centre is tapped.
        val x = if (atEnd) v.width - 1f else v.width / 2f
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, v.height / 2f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, v.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The callback runs on a background dispatcher. */
    private fun awaitCalls(vararg expected: String) {
        // Polls every 20 ms, up to 100 times (about 2 s); the final assert prints the recorded
        // calls if it fails.
        for (i in 0 until 100) {
            if (calls.containsAll(expected.toList())) break
            Thread.sleep(20)
        }
        assertTrue("$calls", calls.containsAll(expected.toList()))
    }

    @Test
    fun volumeBarAndIconSetTheMusicStream() {
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        tap(BoostViewIds.seek_bar, atEnd = true)
        // A tap at the bar's end sets the stream to its maximum; the icon then mutes it to 0, and
        // a second tap brings back the max.
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        tap(BoostViewIds.iv_home_more_volume)
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        tap(BoostViewIds.iv_home_more_volume)
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun loudBoxAndBoostBarGoToTheCallbackAndThePanelHidesThreeSecondsLater() {
        panel.setVolumeLevel(3)
        tap(BoostViewIds.cb_home_enable_loud)
        awaitCalls("loud true", "save loud true")
        tap(BoostViewIds.sb_home_more_loud, atEnd = true)
        // A tap at the end of the boost bar gives 100, the getMaxBoost value, and saves it.
        awaitCalls("boost 100", "save 100")
        Thread.sleep(100) // the release re-arms the hide timer from the main thread
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        // At 2900 ms of looper time the panel is still visible, and by 3100 ms it is gone, which
        // places the hide delay near 3 s.
        assertEquals(View.VISIBLE, panel.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(View.GONE, panel.visibility)
    }
}
