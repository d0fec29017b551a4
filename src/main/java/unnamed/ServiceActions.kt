package unnamed

import android.content.Context

/** Actions the equalizer service listens for beside the ActionNames ones. */
object ServiceActions {
    /** Restarts the service's widget refresh loop. */
    @JvmStatic
    fun getRefreshAction(context: Context): String = context.packageName + ".action.REFRESH"
}
