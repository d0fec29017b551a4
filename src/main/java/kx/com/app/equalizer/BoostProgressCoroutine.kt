package kx.com.app.equalizer

class BoostProgressCoroutine(private val activity: EQActivity, private val progress: Int) {

    fun run() {
        // The dial's percent becomes a bass strength, 0..1000: progress 7 sends 70.
        activity.equalizerService?.setBassStrength(progress * 10)
    }
}
