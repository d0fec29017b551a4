/*
 * Raises the bass boost strength by one step of 100, capped at 1000. It then refreshes the
 * notification on the main thread, turns the service on if it was off, and broadcasts a
 * bass-changed intent limited to the service's package.
 */
package unnamed

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class BassUpStep(
    private val service: EqualizerBaseService,
    private val context: Context
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val strength = service.getAudioEffect().bassBoostStrength
        // A strength of 950 gives min(1050, 1000) = 1000, and 1000 stays at 1000.
        val newValue = Math.min(strength + 100, 1000)
        service.setBassStrength(newValue)

        withContext(Dispatchers.Main) {
            service.updateNotification()
            if (!service.isEnabled()) {
                service.setRunningState(true)
            }
            val action = ActionNames.getInstance(context).bassChangedAction()
            val intent = Intent(action)
            intent.setPackage(service.packageName)
            // A failed broadcast is only printed, so the new strength stays applied.
            try {
                service.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
