/*
 * Tests VolumeBoostView in a 300 x 300 frame. Drags turn the dial and report a value in volume
 * units, a tap at the centre toggles boost and swaps the knob drawable, and setValueUi moves
 * silently while setValue reports. Only the callbacks that matter here are logged, while touch
 * down, touch up and onValueChanged are ignored. Each touch draws a frame afterwards, so
 * drawing-time callbacks such as onFrameDrawn land in order.
 */
package kx.com.app.equalizer.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.MotionEvent
import android.widget.FrameLayout
import java.time.Duration
import kx.com.app.equalizer.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VolumeBoostViewTest {
    private val events = mutableListOf<String>()
    private lateinit var view: VolumeBoostView

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        view = VolumeBoostView(activity, null)
        view.setOnPercentChangeListener(object : VolumeBoostView.OnPercentChangeListener {
            override fun onFrameDrawn() { events += "frame" }
            override fun onDragEnded(view: VolumeBoostView) { events += "released" }
            override fun onTouchDown() {}
            override fun onTouchUp() {}
            override fun onToggled(enabled: Boolean) { events += "toggled $enabled" }
            override fun onValueChanged() {}
            override fun onPercentChange(percent: Int) { events += "value $percent" }
        })
        activity.setContentView(FrameLayout(activity).apply { addView(view, FrameLayout.LayoutParams(300, 300)) })
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun frame() = view.draw(Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)))

    private fun touch(action: Int, x: Float, y: Float) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        frame()
    }

    @Test
    fun dragTurnsTheDialAndReportsVolumeUnitsAndACentreTapToggles() {
        // a quarter turn from the bottom (the start) to the left: 25 % of volumeMax 25
        touch(MotionEvent.ACTION_DOWN, 150f, 280f)
        touch(MotionEvent.ACTION_MOVE, 20f, 150f)
        touch(MotionEvent.ACTION_UP, 20f, 150f)
        // 25 % of 25 is 6.25, which is reported as 6. Of the three frames drawn, only the one
        // after the release logs onFrameDrawn.
        assertEquals(listOf("value 6", "released", "frame"), events)
        assertEquals(6, view.value)

        events.clear()
        // The first centre tap turns boost off and the second turns it back on, with the knob
        // drawable following each time.
        touch(MotionEvent.ACTION_DOWN, 150f, 150f)
        touch(MotionEvent.ACTION_UP, 150f, 150f)
        assertEquals(R.drawable.boost_knob_off, shadowOf(view.dialDrawable).createdFromResId)
        touch(MotionEvent.ACTION_DOWN, 150f, 150f)
        touch(MotionEvent.ACTION_UP, 150f, 150f)
        assertEquals(listOf("toggled false", "toggled true"), events)
        assertEquals(R.drawable.boost_knob_on, shadowOf(view.dialDrawable).createdFromResId)
    }

    @Test
    fun artShrunkForASmallSizeIsFullSizeAgainWhenTheViewGrows() {
        // Shrinking to 90 px and growing back to 300 px must restore an icon scale of exactly 1.
        view.layout(0, 0, 90, 90)
        view.layout(0, 0, 300, 300)
        assertEquals(1f, view.iconScale)
    }

    @Test
    fun setValueUiAnimatesSilentlyAndSetValueReports() {
        view.setValueUi(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        frame()
        assertEquals(emptyList<String>(), events)
        assertEquals(10, view.value)

        // setValue reports through onPercentChange with the raw value, here 20, unlike setValueUi
        // above.
        view.setValue(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        frame()
        assertEquals("value 20", events.last())
    }
}
