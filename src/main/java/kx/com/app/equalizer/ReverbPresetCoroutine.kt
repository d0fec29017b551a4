package kx.com.app.equalizer

/**
 * Sets the reverb preset, 0..6; does nothing when value or equalizerService is null.
 */
class ReverbPresetCoroutine(private val activity: EQActivity, private val value: Int?) {

    fun run() {
        if (value != null) activity.equalizerService?.setReverbPreset(value)
    }
}
