/*
 * Collects optional dialog colours. On build(), it stores this builder as the colours that
 * applyCurrent() paints onto a preset dialog's title, message and two buttons. An unset colour is
 * null and leaves its view untouched.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;
import android.widget.Button;
import android.widget.TextView;

/**
 * Colours of the preset dialogs. build() makes them the colours of every preset dialog shown
 * after it; a colour left unset keeps the layout's.
 */
public class ShapeBuilder {
    private static ShapeBuilder current;

    private Integer positiveBtn;
    private Integer positiveText;
    private Integer negativeBtn;
    private Integer titleText;
    private Integer messageText;

    public ShapeBuilder positiveBtn(int color) {
        positiveBtn = color;
        return this;
    }

    public ShapeBuilder positiveText(int color) {
        positiveText = color;
        return this;
    }

    public ShapeBuilder negativeBtn(int color) {
        negativeBtn = color;
        return this;
    }

    public ShapeBuilder titleText(int color) {
        titleText = color;
        return this;
    }

    public ShapeBuilder messageText(int color) {
        messageText = color;
        return this;
    }

    public void build() {
        // The builder itself is stored, not a copy, so setters called on it after build() still
        // change later dialogs.
        current = this;
    }

    static void applyCurrent(TextView title, TextView message, Button positive, Button negative) {
        // The builder is read once into a local, so every check below uses the same builder even
        // if build() runs meanwhile.
        ShapeBuilder shape = current;
        if (shape == null) {
            return;
        }
        if (shape.positiveBtn != null) positive.setBackground(rounded(shape.positiveBtn));
        if (shape.negativeBtn != null) negative.setBackground(rounded(shape.negativeBtn));
        // positiveText colours the text of both buttons; no separate colour exists for the
        // negative button's text.
        if (shape.positiveText != null) {
            positive.setTextColor(shape.positiveText);
            negative.setTextColor(shape.positiveText);
        }
        if (shape.titleText != null) title.setTextColor(shape.titleText);
        if (shape.messageText != null) message.setTextColor(shape.messageText);
    }

    private static GradientDrawable rounded(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Each background is a fresh drawable with a fixed 16-pixel corner radius, so the two
        // buttons never share drawable state.
        drawable.setCornerRadius(16f);
        return drawable;
    }
}
