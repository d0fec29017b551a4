// Stand-in for the cross-promotion library (gift list, ad loading, "remove ads" state, exit dialog),
// a service that can't be had here. It promotes nothing and answers "ads not removed".
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.Context

object PromotionUtils {
    /** The "remove ads" purchase: not made, unless a test sets it. */
    @JvmStatic
    var adsRemoved = false

    fun init(activity: Activity, appListPath: String) {}

    /** No gift list is ever loaded, so the listener is not called. */
    fun setGiftListListener(activity: Activity, listener: GiftListListener) {}

    /** No ad is ever loaded, so the callback is not called. */
    fun setLoadCallback(activity: Activity, callback: LoadCallback) {}

    fun setGiftItems(items: ArrayList<GiftItem>) {}

    fun refreshGiftIcon(activity: Activity) {}

    fun isAdsRemoved(context: Context): Boolean = adsRemoved

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {}

    fun release(application: Application) {}

    /** Asks whether to leave, with no promotion; leaving finishes the activity. */
    fun showExitDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setMessage("Exit?")
            .setPositiveButton(android.R.string.ok) { _, _ -> activity.finish() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
