/*
 * Sends each message to Logcat at debug level under the tag "DebugLog".
 */
package unnamed

import android.util.Log

object DebugLog {
    @JvmStatic
    fun log(message: String) {
        Log.d("DebugLog", message)
    }
}
