/*
 * Keeps a copy of the last capture and a flag for which kind it is; the update methods redraw
 * through postInvalidate, which can be called from any thread. onDraw turns FFT bytes into up to
 * 32 bars and waveform bytes into a line across the full width. It draws nothing before the first
 * capture.
 */
package com.fenvaro.visualizerlib.eq

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.fenvaro.visualizerlib.R
import kotlin.math.hypot
import kotlin.math.min

/** Draws the last capture: the waveform as a line, or the spectrum as bars. */
class EqVisualizerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.eq_visualizer_color)
        strokeWidth = 3f
    }
    /**
     * The last capture, replaced on each update; null until the first one arrives.
     */
    private var bytes: ByteArray? = null
    private var spectrum = false

    /** Waveform: unsigned 8-bit samples, 128 is silence. */
    fun updateWaveform(waveform: ByteArray) {
        bytes = waveform.copyOf()
        spectrum = false
        postInvalidate()
    }

    /** Spectrum: Visualizer's FFT bytes (DC, Nyquist, then real and imaginary pairs). */
    fun updateFft(fft: ByteArray) {
        bytes = fft.copyOf()
        spectrum = true
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val data = bytes ?: return
        val w = width.toFloat()
        val h = height.toFloat()
        if (spectrum) {
            // Each bar needs one real and imaginary pair after the two leading bytes; a 512-byte
            // capture has 255 pairs, so it draws 32 bars.
            val bars = min(BARS, data.size / 2 - 1)
            // The width is split into 32 slots even when fewer bars exist, leaving the rest empty.
            val barWidth = w / BARS
            for (i in 0 until bars) {
                // The bytes are signed, so each part lies in -128..127; e.g. 3 and 4 give a
                // magnitude of 5.
                val magnitude = hypot(data[2 + 2 * i].toFloat(), data[3 + 2 * i].toFloat())
                // A magnitude of 128 fills the height and larger ones are capped; e.g. 64 on a 200
                // px view rises 100 px.
                val top = h - min(h, magnitude / 128f * h)
                canvas.drawRect(i * barWidth + 1, top, (i + 1) * barWidth - 1, h, paint)
            }
        } else if (data.size > 1) {
            // One segment between each pair of neighbouring samples, spread over the full width.
            val step = w / (data.size - 1)
            for (i in 0 until data.size - 1) {
                canvas.drawLine(i * step, sample(data[i], h), (i + 1) * step, sample(data[i + 1], h), paint)
            }
        }
    }

    /**
     * Maps the unsigned sample so that 128 sits at mid-height; e.g. with h 256, byte 0 gives 256,
     * 128 gives 128 and 255 gives 1.
     */
    private fun sample(b: Byte, h: Float): Float = h / 2 - ((b.toInt() and 0xff) - 128) * h / 256f

    private companion object {
        const val BARS = 32
    }
}
