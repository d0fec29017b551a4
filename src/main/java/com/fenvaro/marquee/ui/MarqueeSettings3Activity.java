/*
 * Builds its screen in code: a padded vertical list in which each of the four keys gets a label
 * and a 40 dp slider. Each slider opens at the saved value and writes every change straight into
 * setting_preference, so nothing is left pending when the activity closes.
 */
package com.fenvaro.marquee.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvaro.marquee.MarqueeSeekBarView;
import com.fenvaro.marquee.R;

import unnamed.MarqueeSettings;

/**
 * More edge-lighting options for the floating lighting: the corner radii in dp, top and bottom,
 * inner and outer edge of the band. Each bar stores its value at once; the marquee dialog reads
 * them back when this returns (request 22).
 */
public class MarqueeSettings3Activity extends Activity {
    /**
     * KEYS and LABELS pair by index, so both arrays must keep the same order and length; the first
     * key has no suffix but holds the top inner radius.
     */
    static final String[] KEYS = {"marquee_radian", "marquee_radian_top_out", "marquee_radian_bottom_in", "marquee_radian_bottom_out"};
    private static final int[] LABELS = {R.string.marquee_radian_top_in, R.string.marquee_radian_top_out,
            R.string.marquee_radian_bottom_in, R.string.marquee_radian_bottom_out};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = getSharedPreferences("setting_preference", MODE_PRIVATE);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        float dp = getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(MarqueeSettings.getBackgroundColor());
        for (int i = 0; i < KEYS.length; i++) {
            final String key = KEYS[i];
            TextView label = new TextView(this);
            label.setText(LABELS[i]);
            label.setTextColor(MarqueeSettings.getTextColor());
            layout.addView(label);
            MarqueeSeekBarView bar = new MarqueeSeekBarView(this);
            // Values clamp to 0..80; a saved value above 80 shows as 80 but stays stored until the
            // bar moves.
            bar.setMaxValue(80);
            bar.setColor(MarqueeSettings.getSeekColor(), true);
            bar.setInitProgress(prefs.getInt(key, 0));
            // Every onProgressChanged writes, including each step of a drag; apply saves in the
            // background, so dragging does not wait on the disk.
            bar.setOnSeekBarChangeListener((progress, fromUser, isTouch) -> prefs.edit().putInt(key, progress).apply());
            layout.addView(bar, LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * dp));
        }
        setContentView(layout);
        // Set before any change, so the caller gets RESULT_OK whether or not a bar was moved.
        setResult(RESULT_OK);
    }
}
