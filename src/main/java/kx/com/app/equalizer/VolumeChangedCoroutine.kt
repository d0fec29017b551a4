package kx.com.app.equalizer

/**
 * Passes volume unchanged to the loudness gain; does nothing without a service.
 */
class VolumeChangedCoroutine(private val activity: EQActivity, private val volume: Int) {

    fun run() {
        activity.equalizerService?.setLoudnessGain(volume)
    }
}
