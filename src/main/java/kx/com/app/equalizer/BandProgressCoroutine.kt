package kx.com.app.equalizer

class BandProgressCoroutine(private val activity: EQActivity, private val progress: Int) {

    fun run() {
        // The dial's percent becomes a virtualizer strength, 0..1000: progress 5 sends 50.
        activity.equalizerService?.setVirtualizerStrength(progress * 10)
    }
}
