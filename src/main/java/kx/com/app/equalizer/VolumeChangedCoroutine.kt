package kx.com.app.equalizer

/**
 * Passes volume unchanged to setBassBoostStrength; does nothing without a service.
 */
class VolumeChangedCoroutine(private val activity: EQActivity, private val volume: Int) {

    fun run() {
        activity.equalizerService?.setBassBoostStrength(volume)
    }
}
