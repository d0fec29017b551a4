/*
 * Shows or removes the service's notification depending on the enabled flag; when shown, the icon
 * reflects whether the effect is on, and tapping the notification opens EQActivity.
 */
package kx.com.app.equalizer

import android.app.PendingIntent
import android.content.Intent
import unnamed.BroadcastHelper

class NotificationUpdater(
    private val enabled: Boolean,
    private val service: EQService
) {
    fun run() {
        if (enabled) {
            // The icon is chosen once per run, so it changes only when this runs again.
            val notificationIcon = if (service.isEnabled()) {
                R.drawable.eq_stat_icon_on
            } else {
                R.drawable.eq_stat_icon_off
            }
            var pendingIntent: PendingIntent? = null
            // If building the intent throws, the notification is still posted, with a null
            // PendingIntent.
            try {
                val openAppIntent = BroadcastHelper.createActivityIntent(service, EQActivity::class.java)
                openAppIntent.putExtra("BUNDLE_KEY", "goto_eq_01.EQActivity")
                openAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                pendingIntent = BroadcastHelper.createPendingIntent(service, openAppIntent)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            service.onFitNotificationStyle(notificationIcon, pendingIntent)
        } else {
            service.removeNotification()
        }
    }
}
