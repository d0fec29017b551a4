// Stand-in for the promotion library's banner container factory (ads can't be had here): no banner.
package unnamed

import android.app.Activity
import android.widget.LinearLayout

object BannerLayoutFactory {
    fun create(activity: Activity): LinearLayout? = null
}
