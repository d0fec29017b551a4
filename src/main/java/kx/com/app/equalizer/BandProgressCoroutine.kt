package kx.com.app.equalizer

class BandProgressCoroutine(private val activity: EQActivity, private val progress: Int) {

    fun run() {
        // Progress is multiplied by ten: progress 5 sends 50 to setPreset.
        activity.equalizerService?.setPreset(progress * 10)
    }
}
