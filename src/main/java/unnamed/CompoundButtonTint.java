/*
 * A static helper that passes a ColorStateList to setButtonTintList, so each button state takes
 * its own colour.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.widget.CompoundButton;

/** Tints a check box's or radio button's button drawable. */
public final class CompoundButtonTint {
    private CompoundButtonTint() {
    }

    public static void setTint(CompoundButton button, ColorStateList tint) {
        button.setButtonTintList(tint);
    }
}
