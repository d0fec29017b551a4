package kx.com.app.equalizer

/**
 * Turns bass boost on or off; does nothing when the service is null.
 */
class VolumePowerCoroutine(private val activity: EQActivity, private val enabled: Boolean) {

    fun run() {
        activity.equalizerService?.setBassBoostEnabled(enabled)
    }
}
