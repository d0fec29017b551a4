/*
 * Builds a dialog with a colour preview, four 0–255 bars and an optional hex field, all kept equal
 * to the color field. Set the listener and the alpha and hex switches before calling show, because
 * show reads them once while it builds the views. Every change, from a bar or from the field, goes
 * through select, which writes color and pushes it to the preview, the bars and, for bar changes,
 * the field. The buttons report color only when pressed, so Cancel reports nothing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

/**
 * Picks a colour with alpha, red, green and blue bars and a "#AARRGGBB" field kept in step with
 * them. OK reports the colour; Delete, offered only when asked for, reports a deletion.
 */
public class ColorPickerDialog {
    private final Context context;
    private final boolean showDelete;
    private int color;
    private boolean alphaEnabled;
    private boolean hexEnabled;
    private ColorPickerCallbacks.Listener listener;
    private final SeekBar[] bars = new SeekBar[4];
    private EditText hexView;
    private View preview;
    /**
     * Set while select writes to the bars and the field. Those writes fire the listeners, and this
     * flag stops the listeners from calling select again and looping.
     */
    private boolean syncing;

    public ColorPickerDialog(Context context, int initialColor, boolean showDelete) {
        this.context = context;
        this.color = initialColor;
        this.showDelete = showDelete;
    }

    public ColorPickerDialog(Context context, int initialColor) {
        this(context, initialColor, false);
    }

    public void setListener(ColorPickerCallbacks.Listener listener) {
        this.listener = listener;
    }

    public void setAlphaEnabled(boolean enabled) {
        alphaEnabled = enabled;
    }

    public void setHexEnabled(boolean enabled) {
        hexEnabled = enabled;
    }

    public AlertDialog show() {
        if (!alphaEnabled) {
            // Without alpha the colour is made opaque, so 0x80FF0000 becomes 0xFFFF0000; the
            // hidden alpha bar could never change it back.
            color |= 0xFF000000;
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp in pixels, used for the side and top padding. The preview is three times this tall.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        preview = new View(context);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, pad * 3);
        int[] values = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 4; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setProgress(values[i]);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (!syncing) {
                        // Builds the colour from all four bars, including a hidden alpha bar,
                        // which still holds the value select last gave it.
                        select(Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress()), true);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // All four bars exist so that select and this listener can index them, but the alpha
            // bar is shown only when alphaEnabled is set.
            if (i > 0 || alphaEnabled) {
                layout.addView(bars[i]);
            }
        }
        // The field is made even when it is hidden, because select writes to it on every bar
        // change.
        hexView = new EditText(context);
        hexView.setSingleLine(true);
        hexView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (syncing) {
                    return;
                }
                try {
                    int c = Color.parseColor(s.toString().trim());
                    // toHex is false here, so the text being typed is not replaced by its
                    // normalised form. For example, typing "red" sets 0xFFFF0000 while the field
                    // keeps "red".
                    select(alphaEnabled ? c : c | 0xFF000000, false);
                } catch (IllegalArgumentException ignored) {
                    // Not a colour yet; the bars keep the last one.
                }
            }
        });
        if (hexEnabled) {
            layout.addView(hexView);
        }
        // Fills the preview, bars and field from the starting colour. It must come after they are
        // created, because select touches all of them.
        select(color, true);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        // %08X prints the int as unsigned hex, so an opaque colour keeps its FF;
                        // 0xFF00E5FF gives "#FF00E5FF".
                        listener.onColorSelected(color, String.format("#%08X", color));
                    }
                });
        if (showDelete) {
            builder.setNeutralButton(R.string.marquee_delete, (d, which) -> {
                if (listener != null) {
                    listener.onDelete();
                }
            });
        }
        return builder.show();
    }

    /** Makes c the colour, and brings the bars and, if asked, the hex field in step with it. */
    private void select(int c, boolean toHex) {
        color = c;
        syncing = true;
        preview.setBackgroundColor(c);
        int[] values = {Color.alpha(c), Color.red(c), Color.green(c), Color.blue(c)};
        for (int i = 0; i < 4; i++) {
            bars[i].setProgress(values[i]);
        }
        if (toHex) {
            hexView.setText(String.format("#%08X", c));
        }
        syncing = false;
    }
}
