/*
 * Robolectric tests of the marquee settings dialog, opened over two gradient strips, a floating
 * preview and a mask. They check which choices the dialog stores at once (the switch, the floating
 * flag) and which only change the strips live until a confirmed save (width, speed, colours). They
 * also cover the overlay permission request, the options screen, and how a helper draws strips
 * from stored settings.
 */
package com.fenvaro.marquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvaro.marquee.ui.MarqueeSettings3Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import unnamed.MarqueeSettings;

@RunWith(RobolectricTestRunner.class)
public class MarqueeSettingsDialogTest {
    private Activity activity;
    private MarqueeSweepGradientView top, bottom, floating;
    private MarqueeMaskView mask;
    private MarqueeSettingsDialog dialog;
    private SharedPreferences prefs;

    /** An activity holding the strips, the floating preview and the mask, with the dialog open over it. */
    @Before
    public void open() {
        // Overlays are allowed, so turning the floating preview on skips the permission dialog
        // unless a test revokes this.
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        top = new MarqueeSweepGradientView(activity);
        bottom = new MarqueeSweepGradientView(activity);
        floating = new MarqueeSweepGradientView(activity);
        mask = new MarqueeMaskView(activity);
        // The mask is hidden beforehand, so the VISIBLE state checked in the first test comes from
        // the dialog.
        mask.setVisibility(View.GONE);
        for (View v : new View[]{top, bottom, floating, mask}) {
            root.addView(v);
        }
        activity.setContentView(root);
        prefs = activity.getSharedPreferences("setting_preference", 0);
        dialog = new MarqueeSettingsDialog(activity, 0, false, new MarqueeSweepGradientView[]{top, bottom}, mask, floating);
        dialog.setCancelable(false);
        dialog.show();
        idle();
    }

    private static void idle() {
        // Runs every task posted to the main looper, so the dialog's layout and posted work are
        // done before any check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return dialog.findViewById(id);
    }

    private static void drag(MarqueeSeekBarView bar, float fraction) {
        long t = SystemClock.uptimeMillis();
        // The touch lands at that fraction of the bar's width: 1f is the right end and 0f the
        // left. The bar must be laid out first, or its width is 0.
        float x = bar.getWidth() * fraction;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
    }

    private static AlertDialog latest() {
        // After a cell click or a save click, this is the sub-dialog opened over the settings
        // dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        latest().getButton(button).performClick();
        idle();
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // Searches depth-first in child order and returns the first match, so when several views
        // match, only the earliest in the tree is found.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private View cell(int position) {
        return ((RecyclerView) view(R.id.marqueeRecView)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void switchStoresAtOnceAndTurnsControlsAndStripsOnOrOff() {
        // The stored value is already true on opening; with the false default asked for here, the
        // check would fail otherwise.
        assertTrue(prefs.getBoolean("marquee_enable", false));
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(View.VISIBLE, top.getVisibility());
        view(R.id.marqueeSwitch).performClick();
        assertFalse(prefs.getBoolean("marquee_enable", true));
        assertFalse(view(R.id.floatingCheckBox).isEnabled());
        assertEquals(View.GONE, top.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        // While the switch is off, the width bar no longer reaches the strips, so top keeps its
        // width of 2.
        drag(view(R.id.widthView), 1f);
        assertEquals(2, top.width);
        view(R.id.marqueeSwitch).performClick();
        assertTrue(prefs.getBoolean("marquee_enable", false));
        assertEquals(View.VISIBLE, top.getVisibility());
    }

    @Test
    public void widthAndSpeedBarsChangeTheStripsLive() {
        // The shown width is one more than the strip's: 3 on opening for width 2, and 11 at the
        // bar's end for width 10.
        assertEquals("3", ((TextView) view(R.id.widthTv)).getText().toString());
        drag(view(R.id.widthView), 1f);
        drag(view(R.id.speedView), 0f);
        assertEquals("11", ((TextView) view(R.id.widthTv)).getText().toString());
        assertEquals("0", ((TextView) view(R.id.speedTv)).getText().toString());
        assertEquals(10, top.width);
        assertEquals(10, floating.width);
        assertEquals(0, bottom.baseRotate);
        // Live changes are not stored; nothing is written until a save is confirmed.
        assertFalse(prefs.contains("marquee_width"));
    }

    @Test
    public void colourListAddsChangesAndDeletesColours() {
        // The dialog starts with two colours, so the add cell "+" sits at position 2.
        assertEquals("+", ((TextView) cell(2)).getText().toString());
        int[] inserted = {0};
        dialog.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted[0] += count;
            }
        });
        // The add cell opens a colour dialog, and that dialog's positive button inserts one row
        // before "+".
        cell(2).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Color 3", ((TextView) cell(2)).getText().toString());
        assertEquals(1, inserted[0]);
        assertEquals("+", ((TextView) cell(3)).getText().toString());
        // The strip holds one more colour than the list because it repeats the first colour at the
        // end: three colours give four entries, and two give three.
        assertEquals(Color.RED, top.colors[2]);
        assertEquals(top.colors[0], top.colors[3]);

        cell(0).performClick();
        // The hex typed into the edit dialog's field becomes colour 0, and the list keeps the text
        // as typed.
        find(latest().getWindow().getDecorView(), EditText.class).setText("#FF00FF00");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.GREEN, bottom.colors[0]);
        assertEquals("#FF00FF00", dialog.colorList.get(0).getHex());

        cell(0).performClick();
        // The neutral button deletes the tapped colour.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, dialog.colorList.size());
        assertEquals(3, top.colors.length);
        cell(0).performClick();
        // With two colours left, the delete button is hidden, so the list never drops below two
        // colours.
        assertEquals(View.GONE, latest().getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
    }

    @Test
    public void floatingCheckboxStoresOrAsksAndMoreOpensTheOptions() {
        CheckBox box = view(R.id.floatingCheckBox);
        assertTrue(box.isChecked());
        assertEquals(MarqueeSettings.getButtonColor(), box.getButtonTintList().getDefaultColor());
        // Clicking the row toggles the checkbox and stores the flag at once; the more-options row
        // is disabled while the preview is off.
        view(R.id.floatingRelLayout).performClick();
        assertFalse(prefs.getBoolean("marquee_floating_enable", true));
        assertEquals(View.GONE, floating.getVisibility());
        assertFalse(view(R.id.cl_settings_more).isEnabled());

        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission, turning the preview on leaves the box unchecked and opens a
        // confirm dialog instead.
        view(R.id.floatingRelLayout).performClick();
        assertFalse(box.isChecked());
        press(DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
        assertEquals(1, asked.requestCode);
        ShadowSettings.setCanDrawOverlays(true);
        // The host forwards its activity result with the request code. Since the permission is now
        // granted, the preview is turned on and stored.
        dialog.onSettingsActivityResult(1);
        assertTrue(box.isChecked());
        assertTrue(prefs.getBoolean("marquee_floating_enable", false));
        assertEquals(View.VISIBLE, floating.getVisibility());

        view(R.id.cl_settings_more).performClick();
        // Opening the options screen first stores the current width, which is 2 here.
        assertEquals(2, prefs.getInt("marquee_width", -1));
        ShadowActivity.IntentForResult more = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(22, more.requestCode);
        Activity options = Robolectric.buildActivity(MarqueeSettings3Activity.class, more.intent).setup().get();
        idle();
        drag(find(options.getWindow().getDecorView(), MarqueeSeekBarView.class), 1f);
        assertEquals(80, prefs.getInt("marquee_radian", 0));
        dialog.onSettingsActivityResult(22);
        // The stored radius of 80 is in dp and reaches the preview in pixels, as 80 times the
        // screen density.
        assertEquals(80 * activity.getResources().getDisplayMetrics().density, floating.radii[0], 0.01f);
    }

    @Test
    public void saveStoresAfterConfirmingAndCancelRestoresTheFlags() {
        drag(view(R.id.widthView), 1f);
        // Save only opens a confirm dialog; the settings dialog stays open until that dialog's
        // positive button is pressed.
        view(R.id.marquee_save).performClick();
        assertTrue(dialog.isShowing());
        press(DialogInterface.BUTTON_POSITIVE);
        // The confirmed save stores the width shown as 11 as 10, and stores the colour list as a
        // string.
        assertEquals(10, prefs.getInt("marquee_width", 0));
        assertNotNull(prefs.getString("marquee_colors", null));
        assertFalse(dialog.isShowing());
        // Closing the dialog hides the mask and the strips.
        assertEquals(View.GONE, mask.getVisibility());
        assertEquals(View.GONE, top.getVisibility());

        // Opens a fresh activity and dialog; the flags stored at this opening are the values that
        // cancel restores.
        open();
        view(R.id.marqueeSwitch).performClick();
        view(R.id.floatingRelLayout).performClick();
        // Both flags were stored as off at once, and cancel writes back the values they had when
        // the dialog opened.
        view(R.id.marquee_cancel).performClick();
        assertTrue(prefs.getBoolean("marquee_enable", false));
        assertTrue(prefs.getBoolean("marquee_floating_enable", false));
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, floating.getVisibility());
        // Closed: the host's forwarded calls change nothing.
        ShadowSettings.setCanDrawOverlays(false);
        dialog.syncFloatingCheckBox();
        assertTrue(prefs.getBoolean("marquee_floating_enable", false));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stripsFollowTheSavedSettingsAndDrawABandAtTheEdge() {
        prefs.edit().putBoolean("marquee_enable", true).putInt("marquee_width", 0).putInt("marquee_speed", 0).apply();
        MarqueeSweepGradientView strip = new MarqueeSweepGradientView(activity);
        // The null slot in the array is tolerated; the strip takes the stored width 0 and becomes
        // visible.
        MarqueeHelper.updateGradients(activity, new MarqueeSweepGradientView[]{strip, null}, true, false);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(0, strip.width);
        strip.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        strip.draw(new Canvas(bitmap));
        // Even at width 0, the strip draws an opaque band at its edge (the pixel at x 0), while
        // the middle pixel at x 20 stays transparent.
        assertEquals(255, Color.alpha(bitmap.getPixel(0, 20)));
        assertEquals(0, Color.alpha(bitmap.getPixel(20, 20)));
        // Called again with the third argument false, the same strip is hidden.
        MarqueeHelper.updateGradients(activity, new MarqueeSweepGradientView[]{strip}, false, false);
        assertEquals(View.GONE, strip.getVisibility());
    }
}
