/*
 * Builds every band label from one equalizer on the first successful call and caches the result. A
 * failed read returns "" and is tried again on the next call.
 */
package unnamed

import android.media.audiofx.Equalizer
import java.util.Locale

/** The label of an equalizer band: its centre frequency, e.g. "60Hz" or "3.6kHz". */
object DbLabelFormatter {
    private var labels: Array<String>? = null

    @JvmStatic
    fun format(band: Int): String {
        val all = labels ?: readLabels()?.also { labels = it } ?: return ""
        // A band outside the equalizer's range gives "".
        return all.getOrElse(band) { "" }
    }

    /** Reads the bands' centre frequencies (milliHertz) from an equalizer on the output mix. */
    private fun readLabels(): Array<String>? = try {
        val equalizer = Equalizer(0, 0)
        try {
            Array(equalizer.numberOfBands.toInt()) { label(equalizer.getCenterFreq(it.toShort()) / 1000) }
        } finally {
            equalizer.release()
        }
    } catch (e: RuntimeException) {
        null
    }

    /**
     * 60 gives "60Hz", 1000 gives "1kHz" and 3600 gives "3.6kHz".
     */
    private fun label(hz: Int): String = when {
        hz < 1000 -> "${hz}Hz"
        hz % 1000 == 0 -> "${hz / 1000}kHz"
        else -> String.format(Locale.US, "%.1fkHz", hz / 1000f)
    }
}
