package kx.com.app.equalizer

/**
 * Passes value to setVirtualizerStrength; does nothing when equalizerService is null.
 */
class ReverbPresetCoroutine(private val activity: EQActivity, private val value: Int?) {

    fun run() {
        activity.equalizerService?.setVirtualizerStrength(value)
    }
}
