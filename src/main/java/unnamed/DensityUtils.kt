/*
 * Converts dp to pixels. At density 2.625, 10dp gives 26.75 after the added 0.5, which truncates
 * to 26.
 */
package unnamed

import android.content.Context

object DensityUtils {
    /** dp to whole pixels, rounded to the nearest. */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
