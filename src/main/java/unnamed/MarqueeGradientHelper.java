package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.fenvaro.marquee.MarqueeSweepGradientView;

/**
 * Readies the floating preview: its corner radii from the "marquee_radian*" dp values (which
 * MarqueeSettings3Activity edits), shown only while floating is on.
 */
public final class MarqueeGradientHelper {
    private MarqueeGradientHelper() {
    }

    public static void apply(Context context, MarqueeSweepGradientView view, boolean floating) {
        SharedPreferences prefs = context.getSharedPreferences("setting_preference", Context.MODE_PRIVATE);
        float density = context.getResources().getDisplayMetrics().density;
        view.setRadii(prefs.getInt("marquee_radian", 0) * density,
                prefs.getInt("marquee_radian_top_out", 0) * density,
                prefs.getInt("marquee_radian_bottom_in", 0) * density,
                prefs.getInt("marquee_radian_bottom_out", 0) * density);
        view.setVisibility(floating ? View.VISIBLE : View.GONE);
    }
}
