/*
 * A drawn switch: a pill in MarqueeSettings' on or off colour with a white knob at the right or
 * left end. Clicks flip checked in performClick and call the listener, while setIsShow changes the
 * state without reporting it. The optional icon is drawn only while the switch is on.
 */
package com.fenvaro.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import unnamed.MarqueeSettings;

/** The edge lighting's on/off switch. A tap flips it and reports the new state. */
public class MarqueeSwitchButton extends View {
    public interface OnChangeListener {
        void onChanged(boolean enabled);
    }

    private boolean checked;
    private OnChangeListener listener;
    private Drawable onIcon;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarqueeSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets taps reach performClick through View's own click handling even with no
        // OnClickListener set.
        setClickable(true);
    }

    public void setOnchangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the state without reporting it. */
    public void setIsShow(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    /** resId: the drawable shown on the thumb while on, 0 for none. */
    public void setOnBitmap(int resId) {
        // getDrawable throws Resources.NotFoundException for an unknown non-zero id.
        onIcon = resId == 0 ? null : getContext().getDrawable(resId);
        invalidate();
    }

    @Override
    public boolean performClick() {
        // The state flips and redraws before the listener runs, so isChecked already returns the
        // new value inside onChanged.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onChanged(checked);
        }
        // super still runs any OnClickListener and sends the accessibility click event.
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2;
        paint.setColor(checked ? MarqueeSettings.getSwitchOnColor() : MarqueeSettings.getSwitchOffColor());
        canvas.drawRoundRect(0, 0, getWidth(), h, r, r, paint);
        // The knob centre sits one radius in from the chosen end; e.g. in a 60x30 view it is at x
        // 15 when off and 45 when on.
        float cx = checked ? getWidth() - r : r;
        paint.setColor(Color.WHITE);
        // The knob's radius is 3 px less than the track's, leaving a 3 px rim of track colour
        // around it.
        canvas.drawCircle(cx, r, r - 3, paint);
        if (checked && onIcon != null) {
            // The icon extends s px from the knob centre on every side; for r 15, s is truncated
            // to 7 and the icon spans 14 px.
            int s = (int) (r / 2);
            onIcon.setBounds((int) cx - s, (int) r - s, (int) cx + s, (int) r + s);
            onIcon.draw(canvas);
        }
    }
}
