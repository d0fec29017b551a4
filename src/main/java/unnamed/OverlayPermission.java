package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

/**
 * The permission to draw over other apps. requestPermission explains it, then opens its system
 * screen with request code 1.
 */
public final class OverlayPermission {
    private static final OverlayPermission INSTANCE = new OverlayPermission();

    private OverlayPermission() {
    }

    public static OverlayPermission getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public void requestPermission(final Activity activity, int dialogTheme) {
        new AlertDialog.Builder(activity, dialogTheme)
                .setMessage(R.string.marquee_overlay_permission)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())), 1))
                .show();
    }
}
