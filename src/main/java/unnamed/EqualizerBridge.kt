/*
 * Each value lives under its own key in the private "equalizer_effects" preferences. Writes use
 * apply, so they return at once and reach disk later. Band levels are stored as one
 * comma-separated string; the other values are ints that read back as 0 when never saved.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

/** Keeps the effect values between runs of the service: synced when it stops, read when it starts. */
object EqualizerBridge {
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("equalizer_effects", Context.MODE_PRIVATE)

    @JvmStatic
    fun syncBandLevels(context: Context, levels: IntArray) {
        prefs(context).edit().putString("band_levels", levels.joinToString(",")).apply()
    }

    @JvmStatic
    fun syncBassStrength(context: Context, strength: Int) {
        prefs(context).edit().putInt("bass_strength", strength).apply()
    }

    @JvmStatic
    fun syncReverbPreset(context: Context, preset: Int) {
        prefs(context).edit().putInt("reverb_preset", preset).apply()
    }

    @JvmStatic
    fun syncVirtualizerStrength(context: Context, strength: Int) {
        prefs(context).edit().putInt("virtualizer_strength", strength).apply()
    }

    @JvmStatic
    fun saveSlaveMode(context: Context, slave: Boolean) {
        prefs(context).edit().putBoolean("slave_mode", slave).apply()
    }

    /** The saved band levels in dB; bands never saved read as 0. */
    @JvmStatic
    fun bandLevels(context: Context, count: Int): IntArray {
        // The empty default splits into one empty piece, which the filter drops, so when nothing
        // is saved the list is empty.
        val saved = prefs(context).getString("band_levels", "")!!.split(',').filter { it.isNotEmpty() }
        // count sets the length: saved "3,0,-2" with count 5 gives [3,0,-2,0,0], and with count 2
        // gives [3,0].
        return IntArray(count) { saved.getOrNull(it)?.toInt() ?: 0 }
    }

    @JvmStatic
    fun bassStrength(context: Context): Int = prefs(context).getInt("bass_strength", 0)

    @JvmStatic
    fun reverbPreset(context: Context): Int = prefs(context).getInt("reverb_preset", 0)

    @JvmStatic
    fun virtualizerStrength(context: Context): Int = prefs(context).getInt("virtualizer_strength", 0)
}

/** Saves the service's effect values once its effects are set up, so a first run starts a saved state. */
fun queueSaveBandLevels(service: EqualizerBaseService) {
    service.syncAudioEffect()
}
