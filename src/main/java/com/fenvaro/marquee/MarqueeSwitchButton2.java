/*
 * A passive track view with no touch handling; its on or off look changes only through setIsShow.
 */
package com.fenvaro.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import unnamed.MarqueeSettings;

/** The track behind the icon switch: the accent colour while on, the off colour while off. */
public class MarqueeSwitchButton2 extends View {
    private boolean on;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MarqueeSwitchButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsShow(boolean on) {
        this.on = on;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as the corner radius gives fully round ends; e.g. a 24 px height draws
        // 12 px ends.
        float r = getHeight() / 2f;
        paint.setColor(on ? MarqueeSettings.getAccentColor() : MarqueeSettings.getSwitchOffColor());
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, paint);
    }
}
