/*
 * Shares the edge-lighting preferences in setting_preference between the strips and the settings
 * dialog. load copies the width, speed and stored colours into one strip. updateGradients does
 * that for every strip, then resetGradients shows or hides them from marquee_enable and the
 * caller's active flag. confirmSave wraps a save in an OK/cancel dialog whose OK runs the
 * callback.
 */
package com.fenvaro.marquee;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import unnamed.ColorItem;
import unnamed.ColorStore;

/** Runs the edge-lighting strips from the saved settings, and asks before the dialog saves. */
public final class MarqueeHelper {
    private MarqueeHelper() {
    }

    public interface Callback {
        void onConfirmed();
    }

    /**
     * Gives the strips the saved width, speed and colours, then starts them if the lighting is on
     * and music is playing, else stops them. Null strips are skipped. Every caller passes false
     * for the last flag, which changes nothing here.
     */
    public static void updateGradients(Context context, MarqueeSweepGradientView[] views, boolean musicActive, boolean flag) {
        for (MarqueeSweepGradientView view : views) {
            if (view != null) {
                load(context, view);
            }
        }
        // Loading first means every strip already carries the saved settings when it becomes
        // visible.
        resetGradients(context, views, musicActive, flag);
    }

    /**
     * Starts (shows) the strips if the lighting is on and active, else stops (hides) them. Their
     * width, speed and colours stay as they are, so the dialog's unsaved preview is kept.
     */
    public static void resetGradients(Context context, MarqueeSweepGradientView[] views, boolean active, boolean flag) {
        // Both must hold; with marquee_enable never saved it defaults to false, so the strips stay
        // GONE even while active.
        boolean on = active && prefs(context).getBoolean("marquee_enable", false);
        for (MarqueeSweepGradientView view : views) {
            if (view != null) {
                view.setVisibility(on ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Cancel just closes the dialog; only OK runs the callback.
     */
    public static void confirmSave(Activity activity, final Callback callback) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.marquee_save_confirm)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> callback.onConfirmed())
                .show();
    }

    /** The saved width, speed and colours; the colours close the circle with the first again. */
    static void load(Context context, MarqueeSweepGradientView view) {
        SharedPreferences prefs = prefs(context);
        // Defaults apply until something is saved: width 2, which is a 6 dp band in
        // MarqueeSweepGradientView, and speed 5.
        view.setWidth(prefs.getInt("marquee_width", 2));
        view.setBaseRotate(prefs.getInt("marquee_speed", 5));
        ArrayList<ColorItem> items = ColorStore.getInstance(context).loadColors();
        // One slot more than the saved colours, for the closing copy of the first.
        int[] colors = new int[items.size() + 1];
        for (int i = 0; i < items.size(); i++) {
            colors[i] = Color.parseColor(items.get(i).getHex());
        }
        // Repeating the first colour at the end makes the sweep blend back into it at 360 degrees
        // without a seam; e.g. red, blue becomes red, blue, red.
        colors[items.size()] = colors[0];
        view.setColors(colors);
    }

    private static SharedPreferences prefs(Context context) {
        // The same file and mode that MarqueeSettings3Activity opens, so both see the same keys.
        return context.getSharedPreferences("setting_preference", Context.MODE_PRIVATE);
    }
}
