/*
 * Sends one band's level to the service; skipped without one.
 */
package kx.com.app.equalizer

class BandSeekCoroutine(private val activity: EQActivity, private val band: Int, private val level: Int) {

    fun run() {
        activity.equalizerService?.setBandLevel(band, level)
    }
}
