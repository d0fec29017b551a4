/*
 * Reads the default locale on every call, so a locale change takes effect without a restart.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import java.util.Locale

object LayoutDirectionHelper {
    /** True when the current locale is written right to left. */
    @JvmStatic
    fun isRtl(): Boolean =
        TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
