/*
 * Lowers the virtualizer strength by one step of 100, floored at 0. It then refreshes the
 * notification on the main thread, turns the service on if it was off, and broadcasts a
 * virtualizer-changed intent limited to the service's package.
 */
package unnamed

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class VolumeDownStep(
    private val service: EqualizerBaseService,
    private val context: Context
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val strength = service.getAudioEffect().virtualizerStrength
        // A strength of 80 gives -20, which coerceAtLeast raises to 0.
        val newValue = (strength - 100).coerceAtLeast(0)
        service.setVirtualizerStrength(newValue)

        withContext(Dispatchers.Main) {
            service.updateNotification()
            if (!service.isEnabled()) {
                service.setRunningState(true)
            }
            val action = ActionNames.getInstance(context).virtualizerChangedAction()
            val intent = Intent(action)
            intent.setPackage(service.packageName)
            // A failed broadcast is printed and not rethrown.
            try {
                service.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
