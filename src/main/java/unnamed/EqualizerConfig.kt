/*
 * Both results are cached in the object after the first call. Both functions are synchronized, so
 * concurrent first callers read the equalizer only once.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.media.audiofx.Equalizer

/**
 * What the device's equalizer offers: its band count, and its built-in presets with their levels
 * in dB. Both are read once from an equalizer made only to ask.
 */
object EqualizerConfig {
    private var bands = 0
    private var builtIn: List<PresetItem>? = null

    /** Read without taking control of the output, so it never disturbs the service's equalizer. */
    @JvmStatic
    @Synchronized
    fun bandCount(): Int {
        // 0 means not read yet. A failed read caches the fallback of 5 bands, so the read is not
        // retried.
        if (bands == 0) {
            bands = ask(-1, 0) { it.numberOfBands.toInt() } ?: 5
        }
        return bands
    }

    /** Applying a preset needs control, so these are read on an audio session of their own. */
    @JvmStatic
    @Synchronized
    fun builtInPresets(context: Context): List<PresetItem> {
        builtIn?.let { return it }
        // A fresh session id, so applying each preset changes no audio that is playing.
        val session = (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).generateAudioSessionId()
        val count = bandCount()
        val presets = ask(0, session) { equalizer ->
            (0 until equalizer.numberOfPresets).map { preset ->
                equalizer.usePreset(preset.toShort())
                // Levels come in millibels and are rounded to whole dB; -350 gives -3.5, which
                // Math.round takes to -3.
                val levels = IntArray(count) { band -> Math.round(equalizer.getBandLevel(band.toShort()) / 100f) }
                PresetItem(0, equalizer.getPresetName(preset.toShort()), levels)
            }
        }
        // A failure caches the empty list as well, so later calls return it without retrying.
        return (presets ?: emptyList()).also { builtIn = it }
    }

    private fun <T> ask(priority: Int, session: Int, read: (Equalizer) -> T): T? {
        return try {
            val equalizer = Equalizer(priority, session)
            try {
                read(equalizer)
            } finally {
                equalizer.release()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
