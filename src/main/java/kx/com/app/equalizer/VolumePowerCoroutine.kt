package kx.com.app.equalizer

/**
 * Turns the loudness boost on or off; does nothing when the service is null.
 */
class VolumePowerCoroutine(private val activity: EQActivity, private val enabled: Boolean) {

    fun run() {
        activity.equalizerService?.setLoudnessEnabled(enabled)
    }
}
