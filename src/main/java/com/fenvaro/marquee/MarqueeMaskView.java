/*
 * A plain view whose only behaviour is a fixed background set in the constructor: black at alpha
 * 0x99, about 60% opaque.
 */
package com.fenvaro.marquee;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Dims the screen behind the marquee dialog while it is open. */
public class MarqueeMaskView extends View {
    public MarqueeMaskView(Context context) {
        this(context, null);
    }

    public MarqueeMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
    }
}
