/*
 * Keeps the colour's RGB and sets alpha 0x22 for the fill, so 0xFF3366CC fills with 0x223366CC
 * inside a 2 px border in the full colour, with 24 px corners.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/** Rounded backgrounds for the marquee dialog's rows and buttons: a faint fill, a full-colour edge. */
public final class Backgrounds {
    private Backgrounds() {
    }

    public static Drawable create(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(24f);
        d.setColor((color & 0x00FFFFFF) | 0x22000000);
        d.setStroke(2, color);
        return d;
    }
}
