/*
 * Applies the preset before the current one. Each of its band levels is copied into the effect's
 * band array and sent to the service, and the name is recorded. Then, on the main thread, the
 * notification is refreshed, playback is requested, the service is turned on if it was off, and
 * the new position is broadcast.
 */
package unnamed

import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PrevPresetStep(
    private val service: EqualizerBaseService,
    private val context: Context
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val presets = service.presetProvider.presets
        val currentIndex = service.findPresetIndex(presets)
        var prevIndex = currentIndex - 1
        // Wrap around to the last preset
        if (prevIndex < 0) prevIndex = presets.size - 1

        val bandCount = EqualizerConfig.bandCount()
        for (i in 0 until bandCount) {
            // The band array is written first, and the stored value is then passed on to
            // setBandLevel.
            service.getAudioEffect().bandLevels[i] = presets[prevIndex].getBandLevel(i)
            service.setBandLevel(i, service.getAudioEffect().bandLevels[i])
        }
        service.updatePresetName(presets[prevIndex].name)

        withContext(Dispatchers.Main) {
            service.updateNotification()
            service.onPlayRequested()
            if (!service.isEnabled()) {
                service.setRunningState(true)
            }
            val action = ActionNames.getInstance(context).presetSelectedAction()
            val intent = Intent(action)
            intent.setPackage(service.packageName)
            intent.putExtra("eq_position", prevIndex)
            try {
                service.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
