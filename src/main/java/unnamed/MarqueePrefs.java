package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/** The edge-lighting flags in the "setting_preference" file that the marquee dialog also reads. */
public final class MarqueePrefs {
    private MarqueePrefs() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("setting_preference", Context.MODE_PRIVATE);
    }

    public static void setMarqueeEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("marquee_enable", enabled).apply();
    }

    public static void setFloatingEnabled(Context context, boolean enabled) {
        prefs(context).edit().putBoolean("marquee_floating_enable", enabled).apply();
    }

    public static boolean isFloatingOn(Context context) {
        return prefs(context).getBoolean("marquee_floating_enable", false);
    }

    public static void setFloatingMode(Context context, int mode) {
        prefs(context).edit().putInt("marquee_floating_mode", mode).apply();
    }

    /** Drawing over other apps needs the overlay permission, which Android has from 6.0. */
    public static boolean isFloatingSupported(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
