/*
 * Applies the preset after the current one. Each of its band levels is copied into the effect's
 * band array and sent to the service, and the preset name is recorded. Then, on the main thread,
 * the notification is refreshed, playback is requested, the service is turned on if needed, and
 * the new position is broadcast.
 */
package unnamed

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class NextPresetStep(
    private val service: EqualizerBaseService,
    private val context: Context
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val presets = service.presetProvider.presets
        val currentIndex = service.findPresetIndex(presets)
        // Wrap around to the first preset
        val nextIndex = if (currentIndex + 1 < presets.size) currentIndex + 1 else 0

        val bandCount = EqualizerConfig.bandCount()
        for (i in 0 until bandCount) {
            // An empty band array ends the step at once, so the name, notification and broadcast
            // are all left unchanged.
            if (service.getAudioEffect().bandLevels.isEmpty()) {
                return
            }
            service.getAudioEffect().bandLevels[i] = presets[nextIndex].getBandLevel(i)
            service.setBandLevel(i, service.getAudioEffect().bandLevels[i])
        }
        service.updatePresetName(presets[nextIndex].name)

        withContext(Dispatchers.Main) {
            service.updateNotification()
            service.onPlayRequested()
            if (!service.isEnabled()) {
                service.setRunningState(true)
            }
            val intent = BroadcastHelper.createIntent(context, ActionNames.getInstance(context).presetSelectedAction())
            intent.putExtra("eq_position", nextIndex)
            try {
                service.sendBroadcast(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
