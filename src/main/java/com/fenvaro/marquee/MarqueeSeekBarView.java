/*
 * A drawn slider that holds an int from 0 to max and changes it from touches. Every touch event
 * moves the value while the slider is enabled, and each change is reported with fromUser true and
 * the current touch state. The touch listener hears when a press starts and ends. Code sets the
 * value silently with setInitProgress, or with setProgress, which reports it as not from the user.
 */
package com.fenvaro.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.MarqueeSettings;

/** A slider from 0 to its maximum, dragged along its length; it ignores touches while disabled. */
public class MarqueeSeekBarView extends View {
    public interface OnSeekBarChangeListener {
        void onProgressChanged(int progress, boolean fromUser, boolean isTouch);
    }

    public interface OnSeekBarTouchListener {
        void onTouchStateChanged(boolean isTouch);
    }

    /**
     * Lowering max later does not re-clamp progress until the next set or touch.
     */
    private int max = 100;
    private int progress;
    private int color = Color.GRAY;
    private boolean enable = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; it is passed along as isTouch.
     */
    private boolean touching;
    private OnSeekBarChangeListener changeListener;
    private OnSeekBarTouchListener touchListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarqueeSeekBarView(Context context) {
        this(context, null);
    }

    public MarqueeSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        invalidate();
    }

    /** The bar's colour, faded while disabled. */
    public void setColor(int color, boolean enabled) {
        // Disabled keeps the RGB and replaces the alpha with 0x55, about one third opaque; e.g.
        // 0xFF2196F3 becomes 0x552196F3.
        this.color = enabled ? color : (color & 0x00FFFFFF) | 0x55000000;
        invalidate();
    }

    public void setMaxValue(int max) {
        this.max = max;
        invalidate();
    }

    /** Sets the value without reporting it. */
    public void setInitProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    /** Sets the value and reports it as not from the user. */
    public void setProgress(int progress) {
        setInitProgress(progress);
        if (changeListener != null) {
            // The reported value is the clamped one, and isTouch is true if code calls this during
            // a drag.
            changeListener.onProgressChanged(this.progress, false, touching);
        }
    }

    public int getValue() {
        return progress;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnSeekBarTouchListener(OnSeekBarTouchListener listener) {
        touchListener = listener;
    }

    private float pad() {
        // A quarter of the height serves as the inset at each end and as the thumb's radius, so
        // the thumb never draws past the edges; e.g. a 40 px height gives 10 px.
        return getHeight() / 4f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
            // Keeps a scrolling parent from taking over the drag once it has started.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (touchListener != null) {
                touchListener.onTouchStateChanged(true);
            }
        }
        float span = getWidth() - 2 * pad();
        // Maps x across the inner span to 0..max and clamps it; e.g. width 400, height 40, max
        // 100: pad 10, span 380, and x 200 gives round(190/380*100) = 50.
        int p = Math.max(0, Math.min(max, Math.round((event.getX() - pad()) / span * max)));
        // Only a change is reported, so a touch at the current value sends no onProgressChanged.
        if (p != progress) {
            progress = p;
            invalidate();
            if (changeListener != null) {
                changeListener.onProgressChanged(p, true, touching);
            }
        }
        // The up event may still move the value first, and that change is reported with isTouch
        // true; touching turns false only afterwards.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            if (touchListener != null) {
                touchListener.onTouchStateChanged(false);
            }
        }
        // Returning true claims the gesture so the move and up events keep arriving; while
        // disabled, false lets them pass on.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = pad(), cy = getHeight() / 2f;
        // A max of 0 is treated as 1 so nothing divides by zero, and the thumb then sits at the
        // start.
        float x = pad + (getWidth() - 2 * pad) * progress / Math.max(1, max);
        paint.setStrokeWidth(pad / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(pad, cy, getWidth() - pad, cy, paint);
        paint.setColor(color);
        canvas.drawLine(pad, cy, x, cy, paint);
        // While disabled, the thumb takes the bar's own possibly faded colour instead of the thumb
        // colour.
        paint.setColor(enable ? MarqueeSettings.getSeekThumbColor() : color);
        canvas.drawCircle(x, cy, pad, paint);
    }
}
