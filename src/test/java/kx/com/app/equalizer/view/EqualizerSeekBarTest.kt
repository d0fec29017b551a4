/*
 * Drives an EqualizerSeekBar hosted in a 100 x 400 frame with synthetic touches and setter calls,
 * and records each listener callback as a string in events. Every touch or setter is followed by
 * settle, which advances the main looper clock and draws a frame. Posted work and animations have
 * therefore run before events are checked. Setup clears events, so only what a test itself causes
 * is compared.
 */
package kx.com.app.equalizer.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.widget.FrameLayout
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EqualizerSeekBarTest {
    private val events = mutableListOf<String>()
    private lateinit var bar: EqualizerSeekBar

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        bar = EqualizerSeekBar(activity)
        bar.tag = 0
        bar.setOnSeekBarChangeListener(object : EqualizerSeekBar.OnSeekBarChangeListener {
            override fun onDisabledTouch() { events += "disabled" }
            override fun onValueChanged(value: Int, touching: Boolean, fromUser: Boolean, touchingOrSettled: Boolean) {
                events += "changed $value $fromUser"
            }
            override fun onValueChanging() { events += "changing" }
            override fun onTouchReleased() { events += "released" }
        })
        activity.setContentView(FrameLayout(activity).apply { addView(bar, FrameLayout.LayoutParams(100, 400)) })
        settle()
        events.clear()
    }

    private fun settle() {
        // 700 ms of looper time lets any running animation finish before the frame is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))
        bar.draw(Canvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888)))
    }

    private fun touch(action: Int, y: Float) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 50f, y, 0))
        settle()
    }

    @Test
    fun dragOnTheThumbReportsTheDbValue() {
        // The padded height is split into 30 steps, and 15 steps down from the top is 0 dB. Moving
        // the finger up by 5 steps must read +5 dB, so up is positive.
        val step = (bar.height - bar.paddingTop - bar.paddingBottom) / 30f
        val zeroDb = bar.paddingTop + 15 * step
        touch(MotionEvent.ACTION_DOWN, zeroDb)
        touch(MotionEvent.ACTION_MOVE, zeroDb - 5 * step)
        touch(MotionEvent.ACTION_UP, zeroDb - 5 * step)
        assertEquals(listOf("changing", "changed 5 true", "released"), events)
        assertEquals(5, bar.dbValue)

        // Once disabled, a press reports onDisabledTouch instead of changing the value.
        bar.setEnable(false)
        touch(MotionEvent.ACTION_DOWN, zeroDb)
        assertEquals("disabled", events.last())
    }

    @Test
    fun setCurrentDbValueReportsAndSetInitDbValueIsSilent() {
        bar.setCurrentDBValue(-3)
        settle()
        assertEquals(listOf("changed -3 false"), events)

        // Neither init setter reports a change, and the last call decides dbValue.
        bar.setInitDbValue(7)
        settle()
        bar.setInitDbValue2(-9)
        settle()
        assertEquals(listOf("changed -3 false"), events)
        assertEquals(-9, bar.dbValue)
    }
}
