/*
 * Raises the virtualizer strength by one step of 100, capped at 1000. It then refreshes the
 * notification on the main thread, turns the service on if it was off, and broadcasts a
 * virtualizer-changed intent limited to the service's package.
 */
package unnamed

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VolumeUpStep(
    private val service: EqualizerBaseService,
    private val context: Context
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val strength = service.getAudioEffect().virtualizerStrength
        // A strength of 1000 gives min(1100, 1000) = 1000, so repeated steps stop at the cap.
        val newValue = Math.min(strength + 100, 1000)
        service.setVirtualizerStrength(newValue)

        withContext(Dispatchers.Main) {
            service.updateNotification()
            if (!service.isEnabled()) {
                service.setRunningState(true)
            }
            val action = ActionNames.getInstance(context).virtualizerChangedAction()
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
