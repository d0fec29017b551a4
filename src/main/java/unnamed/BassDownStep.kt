package unnamed

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BassDownStep(
    private val service: EqualizerBaseService,
    private val context: Context
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val strength = service.getAudioEffect().virtualizerStrength
        // Lowers by 100 and never goes below 0: 250 gives 150, and 40 gives 0.
        val newValue = Math.max(strength - 100, 0)
        service.setReverbPreset(newValue)

        // The effect is turned on if it was off. The broadcast stays inside this package, and send
        // failures are only logged.
        withContext(Dispatchers.Main) {
            service.ensureAudioEffect()
            if (!service.isEnabled()) {
                service.setEnabled(true)
            }
            val action = ActionNames.getInstance(context).reverbChangedAction
            val intent = Intent(action)
            intent.setPackage(service.packageName)
            try {
                service.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
