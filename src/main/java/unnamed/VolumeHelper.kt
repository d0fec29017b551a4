/*
 * Reads and writes two values in a private preferences file. Before anything is stored, they
 * default to off and a gain of 0.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/** The saved loudness boost: whether it is on, and its gain (the "bass strength" of the volume boost). */
object VolumeHelper {
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("volume_boost", Context.MODE_PRIVATE)

    @JvmStatic
    fun isBassEnabled(context: Context): Boolean = prefs(context).getBoolean("enabled", false)

    @JvmStatic
    fun setBassEnabled(context: Context, enabled: Boolean) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new value.
        prefs(context).edit().putBoolean("enabled", enabled).apply()
    }

    @JvmStatic
    fun getBassStrength(context: Context): Int = prefs(context).getInt("gain", 0)

    @JvmStatic
    fun setBassStrength(context: Context, strength: Int) {
        prefs(context).edit().putInt("gain", strength).apply()
    }
}
