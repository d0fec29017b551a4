/*
 * Draws and drives a vertical equalizer band slider whose value is a whole number of dB from -15
 * to +15, with a label at the top and the current value at the bottom. Programmatic setters, size
 * changes and the first time the view becomes visible all move the thumb through a ValueAnimator.
 * That animator's update callback writes the thumb's top into thumbRect and converts it back to
 * dbValue, while touch dragging writes both directly. onDraw, not the setters, compares dbValue
 * with the last reported value and calls the OnSeekBarChangeListener, so notifications arrive at
 * most once per frame. Positions only mean something after onSizeChanged, since stepHeight is one
 * thirtieth of the padded track height.
 */
package kx.com.app.equalizer.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

import kx.com.app.equalizer.EQActivity

import music.volume.equalizer.bassbooster.virtualizer.R

import unnamed.DbLabelFormatter
import unnamed.DensityUtils
import unnamed.DrawableLoader
import unnamed.MathUtils

/**
 * Listens to its own animators, so every animation frame arrives in onAnimationUpdate.
 */
class EqualizerSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs),
    ValueAnimator.AnimatorUpdateListener {

    /**
     * Spans the full width, with its top at the thumb's current y and its bottom at the view's
     * height. It is the area below the thumb that onDraw clips the fill image to.
     */
    private val thumbRect = RectF()
    private var eqOffResId = 0
    private var eqOnResId = 0
    private var thumbResId = 0

    /**
     * True from an accepted ACTION_DOWN until the release. While it is set, onAnimationUpdate
     * cancels any running animation so the drag is not overwritten.
     */
    private var dragging = false
    protected var listener: OnSeekBarChangeListener? = null
    /**
     * Current band gain, kept within -15..15 by both the animation path and the drag path. onDraw
     * reads it for the value label and for listener notifications.
     */
    var dbValue = 0
        private set

    /**
     * When false, touches are refused and loadDrawables picks the disabled indicator.
     */
    private var enabled = true
    private var needsInvalidate = true
    /**
     * Set by setEqEnable so the next draw skips the change check. lastDbValue is left alone, so a
     * pending change is reported on the draw after that.
     */
    private var eqStateChanged = false
    /**
     * True from a touch event until the end of the next onDraw, so only the draw right after a
     * touch reports touching to the listener.
     */
    private var touching = false
    /**
     * Starts at -16, outside the -15..15 range, so the first draw always sees a change and reports
     * the initial value.
     */
    private var lastDbValue: Double = -16.0
    private var notifiedValue = 0
    /**
     * Last requested value in dB; onSizeChanged turns it back into a y position once the track
     * size is known.
     */
    private var level = 0
    /**
     * Fill image, switched by setEqEnable between the on and off images.
     */
    private var currentThumbResId = R.drawable.ic_slider_ball_on

    private var trackResId = 0

    private var strokePaint = Paint()

    /**
     * Target y of the thumb in view pixels, from paddingTop (+15 dB) down to paddingTop +
     * trackHeight (-15 dB).
     */
    private var thumbY = 0f
    private var lastTouchY = 0f
    private var trackHeight = 0
    /**
     * Passed to the listener as its fromUser argument. It is false only after setCurrentDBValue,
     * until the next touch or setter.
     */
    private var fromUser = true
    private var textHalfHeight = 0f
    /**
     * Cleared by onMeasure and setEqEnable and set again after each draw. onDraw passes touching
     * || sizeDirty as the listener's fourth argument.
     */
    private var sizeDirty = true
    /**
     * When false, onDraw still records dbValue in lastDbValue but does not call the listener. The
     * setInitDbValue variants clear it; touches and the other setters set it.
     */
    private var shouldNotify = true
    private var touchDeltaY = 0f
    private var dbTextBaseline = 0f
    private var disabledThumbResId = 0
    private var hzTextBaseline = 0f

    private var pressedThumbResId = 0
    /**
     * Scale that stretches the fill and track images to trackHeight. heightScale also sizes the
     * touch zone on ACTION_DOWN.
     */
    protected var widthScale = 1.0f
    protected var heightScale = 1.0f

    /**
     * Pixels per dB; it stays 1 until onSizeChanged divides the track into 30 steps.
     */
    private var stepHeight = 1.0f

    /**
     * Guards animateToInitialValue so it runs only the first time the view becomes visible.
     */
    private var initialized = false

    private lateinit var dbTvPaint: Paint
    private lateinit var hzTvPaint: Paint

    private var animator: ValueAnimator? = null

    private var trackDrawable: Drawable? = null
    private var thumbDrawable: Drawable? = null
    private var indicatorDrawable: Drawable? = null

    init {
        initFromAttributes(context, attrs)
    }

    constructor(context: Context) : this(context, null)

    /**
     * Moves the thumb to value dB with a 600 ms linear animation from its current position. For
     * example, with stepHeight 10 and paddingTop 50, value 5 gives thumbY = 10 * (15 - 5) + 50 =
     * 150. The old animator is cancelled and loses its listeners first, so its pending updates
     * cannot overwrite the new position.
     */
    private fun setNewValue(value: Int) {
        level = value
        val startY = thumbY
        thumbY = clampY(stepHeight * (15 - value) + paddingTop)
        if (animator != null) {
            animator!!.cancel()
        }
        if (animator != null) {
            animator!!.removeAllListeners()
        }
        animator = null
        animator = ValueAnimator.ofFloat(*floatArrayOf(startY, thumbY))
        val newAnimator = animator
        if (newAnimator != null) {
            // no animation needed when the position does not change
            val duration: Long =
                if (startY == thumbY) {
                    0
                } else {
                    600
                }
            newAnimator.duration = duration
        }
        if (animator != null) {
            animator!!.interpolator = LinearInterpolator()
        }
        if (animator != null) {
            animator!!.addUpdateListener(this)
        }
        if (animator != null) {
            animator!!.start()
        }
    }

    /**
     * Animator callback target that moves the thumb's top to y and derives dbValue from it. The
     * listener is notified later, by the onDraw that invalidate schedules.
     */
    private fun setNewValueAnim(y: Float) {
        thumbRect.top = y
        // Inverse of the y formula in setNewValue. With trackHeight 300, stepHeight 10 and
        // paddingTop 50, y = 150 gives rint((300 - 100) / 10) - 15 = 5. Math.rint snaps positions
        // between steps to the nearest whole dB.
        this.dbValue = (Math.rint(((this.trackHeight - (y - paddingTop.toFloat())).toDouble() / stepHeight.toDouble())) - 15.0).toInt()
        // Values above 15 are cut to 15; smaller ones go through MathUtils.atLeast with -15.
        this.dbValue = if (this.dbValue <= 15) MathUtils.atLeast(this.dbValue, -15) else 15
        invalidate()
    }

    fun clampY(y: Float): Float {
        return clampYOffset(y, 0.0f)
    }

    /**
     * Adds offset to y and pins the result to the track, from paddingTop to paddingTop +
     * trackHeight; clampY is the zero-offset case.
     */
    fun clampYOffset(y: Float, offset: Float): Float {
        val newY = y + offset
        return if (newY < paddingTop.toFloat()) {
            paddingTop.toFloat()
        } else if (!(newY > (paddingTop + this.trackHeight).toFloat())) {
            newY
        } else {
            (paddingTop + this.trackHeight).toFloat()
        }
    }

    /**
     * Does nothing until the view has a size. The scale is trackHeight divided by the fill image's
     * intrinsic height, so the image exactly covers the track; on large screens only its height is
     * stretched. Errors while loading or sizing are printed and swallowed, which leaves whichever
     * drawables were assigned before the failure.
     */
    fun loadDrawables() {
        if (width > 0 && height > 0) {
            try {
                if (enabled) {
                    indicatorDrawable = DrawableLoader.load(context, thumbResId)
                } else {
                    indicatorDrawable = DrawableLoader.load(context, disabledThumbResId)
                }
                thumbDrawable = DrawableLoader.load(context, currentThumbResId)
                trackDrawable = DrawableLoader.load(context, trackResId)
                val matrix = Matrix()
                if (thumbDrawable != null) {
                    val scale =
                        trackHeight.toFloat() * 1.0f / thumbDrawable!!.intrinsicHeight.toFloat()
                    widthScale = scale
                    if (EQActivity.isLargeScreen(context)) {
                        widthScale = 1.0f
                    }
                    heightScale = scale
                }
                if (thumbDrawable != null) {
                    thumbDrawable?.bounds = getDrawableBounds(thumbDrawable!!, widthScale, heightScale)
                }
                if (trackDrawable != null) {
                    trackDrawable?.bounds = getDrawableBounds(trackDrawable!!, widthScale, heightScale)
                }
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            } catch (e: NegativeArraySizeException) {
                e.printStackTrace()
            }
        }
    }

    private fun initFromAttributes(context: Context, attributeSet: AttributeSet?) {
        this.needsInvalidate = true
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.EqualizerSeekBar)
        val defaultStyle = typedArray.getBoolean(R.styleable.EqualizerSeekBar_defaultStyle, true)
        typedArray.recycle()
        if (defaultStyle) {
            thumbResId = R.drawable.ic_slider_current_1
            disabledThumbResId = R.drawable.ic_slider_current_disable_2
            pressedThumbResId = R.drawable.ic_slider_current_press_2
            trackResId = R.drawable.ic_slider_track
            eqOnResId = R.drawable.ic_slider_ball_on
            eqOffResId = R.drawable.ic_slider_ball_off
        } else {
            thumbResId = R.drawable.ic_slider_current_1
            disabledThumbResId = R.drawable.ic_slider_current_disable_2
            pressedThumbResId = R.drawable.ic_slider_current_press_2
            trackResId = R.drawable.ic_slider_track
            eqOnResId = R.drawable.ic_slider_ball_on
            eqOffResId = R.drawable.ic_slider_ball_off
        }
        // The fill starts with the EQ-on image until setEqEnable says otherwise.
        currentThumbResId = eqOnResId
        val typeface = Typeface.createFromAsset(context.assets, "font/fenvaro01.ttf")
        val dbPaint = Paint()
        dbPaint.isAntiAlias = true
        // -1 is opaque white as an ARGB int.
        dbPaint.color = -1
        dbPaint.textSize = DensityUtils.dpToPx(context, 12).toFloat()
        dbPaint.textAlign = Paint.Align.CENTER
        dbPaint.typeface = typeface
        this.dbTvPaint = dbPaint
        val fontMetrics = dbPaint.fontMetrics
        // Half the font's full line height. onDraw combines it with dbTextBaseline so the value
        // text's bottom lands 6 dp above the view's bottom edge, matching the extra 6 dp in
        // bottomPadding.
        textHalfHeight = ((fontMetrics.bottom - fontMetrics.top) / 2)
        dbTextBaseline = textHalfHeight - fontMetrics.bottom
        val hzPaint = Paint()
        hzPaint.isAntiAlias = true
        hzPaint.color = Color.argb(128, 255, 255, 255)
        hzPaint.textSize = DensityUtils.dpToPx(context, 12).toFloat()
        hzPaint.textAlign = Paint.Align.CENTER
        hzPaint.typeface = typeface
        this.hzTvPaint = hzPaint
        // A baseline of -top puts the top of the label at y = 0.
        hzTextBaseline = -hzPaint.fontMetrics.top
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.FILL_AND_STROKE
        strokePaint.color = -1
        if (enabled) {
            indicatorDrawable = DrawableLoader.load(context, thumbResId)
        } else {
            indicatorDrawable = DrawableLoader.load(context, disabledThumbResId)
        }
        // leave room for half the thumb plus the label text above and below the track
        val thumbBitmap = BitmapFactory.decodeResource(this.resources, thumbResId)
        val topPadding =
            (thumbBitmap.height.toFloat() / 2.0f + fontMetrics.bottom - fontMetrics.top).toInt()
        val bottomPadding = DensityUtils.dpToPx(context, 6) + topPadding
        setPadding(0, topPadding, 0, bottomPadding)
        thumbBitmap.recycle()
    }

    /**
     * Centres the drawable horizontally at its scaled size. It then shifts the rect so its top
     * sits at paddingTop and keeps the scaled height; the vertical centring only serves to fix
     * that height.
     */
    fun getDrawableBounds(drawable: Drawable, scaleX: Float, scaleY: Float): Rect {
        val intrinsicWidth = drawable.intrinsicWidth.toFloat() * scaleX
        val intrinsicHeight = drawable.intrinsicHeight.toFloat() * scaleY
        val rect = Rect(
            ((width.toFloat() - intrinsicWidth) / 2.0f).toInt(),
            ((height.toFloat() - intrinsicHeight) / 2.0f).toInt(),
            (((width.toFloat() - intrinsicWidth) / 2.0f) + intrinsicWidth).toInt(),
            (((height.toFloat() - intrinsicHeight) / 2.0f) + intrinsicHeight).toInt()
        )
        return Rect(rect.left, paddingTop, rect.right, paddingTop + rect.bottom - rect.top)
    }

    /**
     * Animates from the 0 dB position (15 steps below paddingTop) to the current thumbY, so a
     * freshly shown slider appears to move out from zero.
     */
    fun animateToInitialValue() {
        if (animator != null) {
            animator?.cancel()
        }
        if (animator != null) {
            animator?.removeAllListeners()
        }
        this.animator = null
        this.animator = ValueAnimator.ofFloat(*floatArrayOf(((15.toFloat() * this.stepHeight) + paddingTop.toFloat()), this.thumbY))
        if (animator != null) {
            animator?.duration = 600
        }
        if (animator != null) {
            animator?.interpolator = LinearInterpolator()
        }
        if (animator != null) {
            animator?.addUpdateListener(this)
        }
        if (animator != null) {
            animator?.start()
        }
    }

    /**
     * During a drag the animation is cancelled on its next frame, so the finger's position wins
     * over any value set in code.
     */
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        if (dragging) {
            valueAnimator.cancel()
        } else {
            setNewValueAnim((valueAnimator.animatedValue as Float))
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (trackDrawable != null) {
            trackDrawable!!.draw(canvas)
        }
        // Changes are detected here rather than in the setters, so several updates within one
        // frame produce a single onValueChanged with the latest value.
        if (!this.eqStateChanged && this.lastDbValue != this.dbValue.toDouble()) {
            this.lastDbValue = this.dbValue.toDouble()
            if (shouldNotify) {
                this.notifiedValue = this.dbValue
                if (listener != null) {
                    listener?.onValueChanged(
                        this.notifiedValue,
                        touching,
                        this.fromUser,
                        this.touching || this.sizeDirty
                    )
                }
            }
        }
        // The view's tag must hold an Int, which DbLabelFormatter turns into the label drawn at
        // the top.
        canvas.drawText(
            DbLabelFormatter.format((tag as Int)),
            (width.toFloat() / 2.0f),
            hzTextBaseline,
            hzTvPaint
        )
        canvas.drawText(
            this.dbValue.toString(),
            width.toFloat() / 2.0f,
            (height.toFloat() - textHalfHeight) + dbTextBaseline - DensityUtils.dpToPx(
                context,
                6
            ),
            this.dbTvPaint
        )
        // Reset after the notification above so later redraws do not report touching.
        touching = false
        // The fill image covers the whole track, but clipping to thumbRect shows only the part
        // from the thumb down to the bottom.
        if (thumbDrawable != null) {
            canvas.save()
            canvas.clipRect(this.thumbRect)
            thumbDrawable!!.draw(canvas)
            canvas.restore()
        }
        // The indicator is drawn at its unscaled intrinsic size, centred horizontally and
        // vertically on the thumb's top.
        if (this.indicatorDrawable != null) {
            val intrinsicWidth = this.indicatorDrawable!!.intrinsicWidth
            val intrinsicHeight = this.indicatorDrawable!!.intrinsicHeight
            indicatorDrawable?.setBounds(
                ((width.toFloat() - intrinsicWidth.toFloat()) / 2.0f).toInt(),
                (thumbRect.top - (intrinsicHeight.toFloat() / 2.0f)).toInt(),
                ((width.toFloat() - intrinsicWidth.toFloat()) / 2.0f).toInt() + intrinsicWidth,
                (thumbRect.top - (intrinsicHeight.toFloat() / 2.0f)).toInt() + intrinsicHeight
            )
            this.indicatorDrawable?.draw(canvas)
        }
        this.eqStateChanged = false
        this.sizeDirty = true
        this.needsInvalidate = false
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        sizeDirty = false
    }

    /**
     * Starts thumbRect empty at the bottom edge, then recomputes trackHeight and stepHeight from
     * the padded height. The stored level is then converted back into a y for the new size.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        thumbRect.left = 0f
        thumbRect.top = h.toFloat()
        thumbRect.right = w.toFloat()
        thumbRect.bottom = h.toFloat()
        this.trackHeight = this.height - paddingTop - paddingBottom
        // the track is split into 30 steps, one per dB from -15 to +15
        this.stepHeight = this.trackHeight.toFloat() * 1.0f / 30.0f
        loadDrawables()
        this.fromUser = true
        this.thumbY = clampY((15 - level) * stepHeight + paddingTop)
        // Resolves to the Float overload because thumbY is a Float, so thumbRect.top and dbValue
        // are set without visible motion.
        this.setNewValue(this.thumbY)
    }

    /**
     * A disabled slider reports onDisabledTouch and returns false, so it receives no further
     * events of that gesture.
     */
    override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
        if (!enabled) {
            if (listener != null) {
                listener?.onDisabledTouch()
            }
            return false
        }
        touching = true
        val y = motionEvent.y
        this.fromUser = true
        this.shouldNotify = true
        when (motionEvent.action) {
            MotionEvent.ACTION_MOVE -> {
                // Dragging is relative: the thumb moves by the finger's change since the last
                // event, so it does not jump to where the finger is.
                this.touchDeltaY = y - this.lastTouchY
                this.lastTouchY = y
                this.needsInvalidate = true
                thumbRect.top = clampYOffset(this.thumbRect.top, this.touchDeltaY)
                this.thumbY = thumbRect.top
                // newLevel stays 15 when the computed value is above 15, which keeps level in step
                // with the clamped dbValue.
                var newLevel = 15
                val steps =
                    (Math.rint(((this.trackHeight - (this.thumbY - paddingTop.toFloat())).toDouble() / this.stepHeight.toDouble())) - 15.0).toInt()
                this.dbValue = steps
                if (steps <= 15) {
                    newLevel = MathUtils.atLeast(steps, -15)
                    this.dbValue = newLevel
                }
                this.level = newLevel
                this.invalidate()
                if (this.listener != null) {
                    // onValueChanging fires on every move; the new value itself is reported by the
                    // onDraw that invalidate schedules.
                    this.listener?.onValueChanging()
                }
            }

            MotionEvent.ACTION_DOWN -> {
                // only start dragging when the touch is near the thumb
                if (this.indicatorDrawable != null &&
                    (y < this.thumbRect.top - ((this.indicatorDrawable!!.intrinsicHeight.toFloat() * heightScale) * 2.0f) / 3.0f || y > this.thumbRect.top + ((this.indicatorDrawable!!.intrinsicHeight.toFloat() * heightScale) * 2.0f) / 3.0f)
                ) {
                    // Outside a zone of two thirds of the scaled indicator height above and below
                    // the thumb, the parent may intercept, and returning false gives up the rest
                    // of this gesture.
                    parent.requestDisallowInterceptTouchEvent(false)
                    return false
                }
                // Keeps a scrolling parent from taking over the drag.
                parent.requestDisallowInterceptTouchEvent(true)
                this.indicatorDrawable = DrawableLoader.load(context, pressedThumbResId)
                this.lastTouchY = y
                this.needsInvalidate = true
                // Any running animation is cancelled on its next update once this is set.
                this.dragging = true
                invalidate()
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Restores the normal indicator image and ends the drag. onTouchReleased is called
                // only when a listener is set, but true is returned either way.
                this.indicatorDrawable = DrawableLoader.load(context, thumbResId)
                this.needsInvalidate = true
                invalidate()
                dragging = false
                if (this.listener != null) {
                    listener?.onTouchReleased()
                    return true
                }
            }
        }
        return true
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Runs the intro animation from zero once, the first time the view becomes visible.
        if (!initialized && visibility == View.VISIBLE) {
            initialized = true
            animateToInitialValue()
        }
    }

    /**
     * Sets the value from code and reports it with fromUser false.
     */
    fun setCurrentDBValue(value: Int) {
        fromUser = false
        shouldNotify = true
        setNewValue(value)
    }

    /**
     * Same as setCurrentDBValue, but reports fromUser true.
     */
    fun setDBValue(value: Int) {
        fromUser = true
        shouldNotify = true
        setNewValue(value)
    }

    /**
     * Only stores the flag. Touches are refused at once, while the disabled indicator image
     * appears on the next loadDrawables call.
     */
    fun setEnable(enable: Boolean) {
        this.enabled = enable
    }

    /**
     * Switches between the on and off fill images and dims the value text to half alpha when off.
     * The change check in the next onDraw is skipped, so that frame makes no listener call.
     */
    fun setEqEnable(eqEnabled: Boolean) {
        eqStateChanged = true
        currentThumbResId = if (eqEnabled) {
            this.eqOnResId
        } else {
            this.eqOffResId
        }
        dbTvPaint.color = if (eqEnabled) {
            Color.rgb(255, 255, 255)
        } else {
            Color.argb(128, 255, 255, 255)
        }
        this.loadDrawables()
        this.sizeDirty = false
        this.needsInvalidate = true
        invalidate()
    }

    /**
     * Sets a value without notifying the listener. The first call moves thumbY to the 0 dB
     * position, and the second cancels it and animates from there, so the thumb always travels
     * from 0 dB to value. shouldNotify stays false until a touch or another setter sets it.
     */
    fun setInitDbValue(value: Int) {
        fromUser = true
        shouldNotify = false
        setNewValue(0)
        setNewValue(value)
    }

    /**
     * Like setInitDbValue, but animates from the thumb's current position.
     */
    fun setInitDbValue2(value: Int) {
        fromUser = true
        shouldNotify = false
        setNewValue(value)
    }

    /**
     * Starts an animation from y to y, so onAnimationUpdate sets thumbRect.top and dbValue from y
     * without visible motion.
     */
    fun setNewValue(y: Float) {
        if (this.animator != null) {
            this.animator!!.cancel()
        }
        if (this.animator != null) {
            this.animator!!.removeAllListeners()
        }
        this.animator = null
        // Cancelling the previous animator first means any running value animation is replaced by
        // this fixed position.
        this.animator = ValueAnimator.ofFloat(*floatArrayOf(y, y))
        if (this.animator != null) {
            this.animator!!.duration = 600
        }
        if (this.animator != null) {
            this.animator!!.interpolator = LinearInterpolator()
        }
        if (this.animator != null) {
            this.animator!!.addUpdateListener(this)
        }
        if (this.animator != null) {
            this.animator!!.start()
        }
    }

    fun setOnSeekBarChangeListener(onSeekBarChangeListener: OnSeekBarChangeListener) {
        this.listener = onSeekBarChangeListener
    }

    /**
     * onValueChanged comes from onDraw with the clamped dB value, the touching flag of that frame,
     * the fromUser flag from the last setter or touch, and touching || sizeDirty.
     */
    interface OnSeekBarChangeListener {
        fun onDisabledTouch()
        fun onValueChanged(value: Int, touching: Boolean, fromUser: Boolean, touchingOrSettled: Boolean)
        fun onValueChanging()
        fun onTouchReleased()
    }
}
