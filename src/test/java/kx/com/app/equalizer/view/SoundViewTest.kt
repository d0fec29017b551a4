/*
 * Tests SoundView, a round dial laid out in a 300 x 300 frame, through synthetic touches and its
 * setters, and logs the percent listener's callbacks into events. Each touch also draws a frame,
 * so state set while drawing is in place before the next event. A drag reports onDragged and then
 * the percent from touch, and the release commits it. setProgress animates without any callback.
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BaseSoundEffectView

@RunWith(RobolectricTestRunner::class)
class SoundViewTest {
    private val events = mutableListOf<String>()
    private lateinit var view: SoundView

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        view = SoundView(activity, null)
        view.setOnPercentChangeListener(object : BaseSoundEffectView.OnPercentChangeListener {
            override fun onPercentChanged(percent: Int, fromTouch: Boolean) { events += "percent $percent $fromTouch" }
            override fun onPercentCommitted(percent: Int) { events += "committed $percent" }
            override fun onTouchWhileDisabled() { events += "disabled" }
            override fun onDragged() { events += "dragged" }
        })
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(300, 300)) })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun frame() = view.draw(Canvas(Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)))

    /**
     * Returns whether the view accepted the event, so a refused press can be asserted.
     */
    private fun touch(action: Int, x: Float, y: Float): Boolean =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)).also { frame() }

    @Test
    fun dragReportsThePercentAndReleaseCommitsIt() {
        // the dial art is 150 px wide, so the view is 150 x 150 around (75, 75); a quarter turn
        // from the bottom (the start) to the left is 25 %
        assertEquals(150, view.width)
        // Points are relative to the 150 px view. (75, 140) sits just above its bottom edge on the
        // centre line, and (10, 75) sits near its left edge.
        touch(MotionEvent.ACTION_DOWN, 75f, 140f)
        touch(MotionEvent.ACTION_MOVE, 10f, 75f)
        touch(MotionEvent.ACTION_UP, 10f, 75f)
        assertEquals(listOf("dragged", "percent 25 true", "committed 25"), events)

        view.setEnable(false)
        touch(MotionEvent.ACTION_DOWN, 75f, 140f)
        assertEquals("disabled", events.last())
    }

    @Test
    fun setProgressAnimatesSilently() {
        // Progress 500 reads back as 50 percent, so progress runs ten times finer than percent;
        // 600 ms lets the animation reach its target.
        view.setProgress(500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        frame()
        assertEquals(emptyList<String>(), events)
        assertEquals(500, view.progress)
        assertEquals(50, view.percent)
    }

    @Test
    fun touchOutsideTheDialIsRefusedAndKeepsThePointer() {
        val pointer = view.thumbDrawable
        // A press at the corner, outside the round dial, is not consumed and leaves the pointer
        // drawable untouched.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 0f, 0f))
        assertSame(pointer, view.thumbDrawable)
    }

    @Test
    fun artShrunkForASmallSizeIsFullSizeAgainWhenTheViewGrows() {
        // Laying out at half size and then back at full size must restore a thumb scale of exactly
        // 1.
        view.layout(0, 0, 75, 75)
        view.layout(0, 0, 150, 150)
        assertEquals(1f, view.thumbScale)
    }
}
