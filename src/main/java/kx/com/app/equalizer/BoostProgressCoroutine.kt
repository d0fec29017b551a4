package kx.com.app.equalizer

class BoostProgressCoroutine(private val activity: EQActivity, private val progress: Int) {

    fun run() {
        // Progress is multiplied by ten: progress 7 sends 70 to setAudioSession.
        activity.equalizerService?.setAudioSession(progress * 10)
    }
}
