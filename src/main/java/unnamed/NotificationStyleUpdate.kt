/*
 * Builds the notification style from the preset name and from the bass boost and virtualizer
 * strengths divided by 10. The given icon and pending intent are passed through unchanged.
 */
package unnamed

import android.app.PendingIntent
import kotlinx.coroutines.CoroutineScope

internal class NotificationStyleUpdate(
    private val service: EqualizerBaseService,
    private val icon: Any?,
    private val pendingIntent: PendingIntent?
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val title = service.getPresetName()
        // A strength of 750 becomes 75.
        val bassPercent = service.getAudioEffect().bassBoostStrength / 10
        val virtualizerPercent = service.getAudioEffect().virtualizerStrength / 10
        service.setNotificationStyle(title, bassPercent, virtualizerPercent, icon, pendingIntent)
    }
}
