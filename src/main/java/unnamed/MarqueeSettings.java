package unnamed;

import android.graphics.Color;

/**
 * The edge-lighting look, as MarqueeConfig's builder last committed it. The marquee views and
 * dialogs read it; an accent colour of 0 means "no accent".
 */
public final class MarqueeSettings {
    static int textColor = Color.BLACK;
    static int backgroundColor = Color.WHITE;
    static int buttonColor = 0xFF2196F3;
    static boolean accentButtons;
    static int switchOnColor = 0xFF2196F3;
    static int switchOffColor = Color.LTGRAY;
    static int seekColor = 0xFF2196F3;
    static int seekThumbColor = 0xFF2196F3;
    static int accentColor;
    static int onIcon;

    private MarqueeSettings() {
    }

    /** No setter: the icon switch pair stays hidden. */
    public static boolean isIconSwitchMode() {
        return false;
    }

    /** No setter: a new colour starts from getDefaultColor. */
    public static boolean isCustomColorEnabled() {
        return false;
    }

    public static int getDefaultColor() {
        return Color.RED;
    }

    public static int getAccentColor() {
        return accentColor;
    }

    public static boolean isAccentButtons() {
        return accentButtons;
    }

    public static int getButtonColor() {
        return buttonColor;
    }

    public static int getWidthSeekColor() {
        return seekColor;
    }

    public static int getSpeedSeekColor() {
        return seekColor;
    }

    public static int getSeekColor() {
        return seekColor;
    }

    public static int getSeekThumbColor() {
        return seekThumbColor;
    }

    public static int getBackgroundColor() {
        return backgroundColor;
    }

    public static int getTextColor() {
        return textColor;
    }

    public static int getSwitchOnColor() {
        return switchOnColor;
    }

    public static int getSwitchOffColor() {
        return switchOffColor;
    }

    /** The drawable resource shown on the switch's thumb while on; 0 for none. */
    public static int getOnBitmap() {
        return onIcon;
    }
}
