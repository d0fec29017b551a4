// Stand-in for the ads/promotion library's resume hook (an ad shown when a screen comes back).
// No ad service runs here: nothing is ever pending, so nothing is shown.
package unnamed

import android.app.Activity

object ActivityResumeHelper {
    @JvmStatic
    fun onResume(activity: Activity) {}

    @JvmStatic
    fun isPending(): Boolean = false

    @JvmStatic
    fun show(activity: Activity) {}
}
