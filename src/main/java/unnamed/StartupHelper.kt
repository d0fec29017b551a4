/*
 * Affects only the given activity, so each screen that should send its volume keys to the music
 * stream must call it.
 */
package unnamed

import android.app.Activity
import android.media.AudioManager

/** Lets the volume keys of a starting screen move the music volume, whatever is playing. */
object StartupHelper {
    @JvmStatic
    fun init(activity: Activity) {
        activity.volumeControlStream = AudioManager.STREAM_MUSIC
    }
}
