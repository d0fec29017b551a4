/*
 * Subclasses supply the effects and the hooks; this class routes calls to them. setRunningState
 * and sendSlaveEvent both end in onOpenSlaveAudioEffect, with setRunningState fixed to event -1.
 * onBind creates the binder on the first bind and returns the same one afterwards.
 * setNotificationStyle rebuilds the whole notification on every call, so callers pass every value
 * each time.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat

/**
 * The service the equalizer stands on: it hands out the binder, gives the effect mode, routes
 * running-state changes and slave events to the effects, and posts the notification (id 1) with
 * its buttons.
 */
abstract class BaseService : Service() {
    private var binder: IBinder? = null

    /** Mode 0 follows the equalizer switch, 1 also keeps a saved loudness boost, 2 follows the volume. */
    val effectMode: Int
        get() = getServiceMode()

    /** Song broadcasts come through the registry's sticky pair instead of every player's. */
    open val isSticky: Boolean = false

    /** The slave mode asked for; a -3 event stores it when it differs from the stored one. */
    var useSlaveMode = false

    abstract fun createBinder(): IBinder

    abstract fun stopPlayback()

    abstract fun isEnabled(): Boolean

    abstract fun onMasterTypeChanged(masterType: MasterType)

    abstract fun onRefreshAudioEffect()

    /** Events: -1 opens (or with autoEnable false closes) the effects, -3 slave mode, -6 loudness gain. */
    abstract fun onOpenSlaveAudioEffect(autoEnable: Boolean, eventType: Int)

    abstract fun onReleaseSlaveAudioEffect()

    abstract fun getIconRes(): Int

    open fun hasForegroundNotification(): Boolean = false

    abstract fun getServiceMode(): Int

    abstract fun updateNotification()

    override fun onBind(intent: Intent?): IBinder? = binder ?: createBinder().also { binder = it }

    fun setRunningState(enabled: Boolean) {
        // Example: setRunningState(false) calls onOpenSlaveAudioEffect(false, -1), the closing
        // case.
        sendSlaveEvent(enabled, -1)
    }

    fun sendSlaveEvent(autoEnable: Boolean, eventType: Int) {
        onOpenSlaveAudioEffect(autoEnable, eventType)
    }

    /** Stops publishing state changes, so nothing posts the notification again once it is removed. */
    fun releaseService() {
        SlaveManager.get().detach(this)
    }

    /**
     * Posts the notification: the preset name, bass and virtualizer in percent, the on/off icon
     * (also the toggle button's image) and the buttons, each broadcasting its ActionNames action.
     */
    fun setNotificationStyle(title: String, bassPercent: Int, virtualizerPercent: Int, icon: Any?, pendingIntent: PendingIntent?) {
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26 (O); creating the same channel id again keeps the
        // existing channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Low importance posts the notification without sound.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, getString(R.string.eq_notification_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // A null or non-Int icon falls back to the app icon from getIconRes.
        val stateIcon = icon as? Int ?: getIconRes()
        val views = RemoteViews(packageName, R.layout.eq_notification)
        views.setImageViewResource(R.id.eq_notification_logo, getIconRes())
        views.setTextViewText(R.id.eq_notification_title, title)
        // Both percents fill the levels string, bass first, then virtualizer.
        views.setTextViewText(R.id.eq_notification_levels, getString(R.string.eq_notification_levels, bassPercent, virtualizerPercent))
        views.setImageViewResource(R.id.eq_notification_toggle, stateIcon)
        val actions = ActionNames.getInstance(this)
        mapOf(
            R.id.eq_notification_toggle to actions.getToggleAction(),
            R.id.eq_notification_stop to actions.getStopAction(),
            R.id.eq_notification_previous to actions.getPreviousAction(),
            R.id.eq_notification_next to actions.getNextAction(),
            R.id.eq_notification_volume_down to actions.getVolumeDownAction(),
            R.id.eq_notification_volume_up to actions.getVolumeUpAction(),
            R.id.eq_notification_bass_down to actions.getBassDownAction(),
            R.id.eq_notification_bass_up to actions.getBassUpAction()
        ).forEach { (id, action) ->
            val intent = BroadcastHelper.createIntent(this, action)
            // The view id is the request code, so each button keeps its own PendingIntent;
            // FLAG_UPDATE_CURRENT refreshes an existing one instead of making another.
            views.setOnClickPendingIntent(
                id,
                PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT or BroadcastHelper.immutable())
            )
        }
        // Ongoing, so the user cannot swipe it away; the custom view carries the buttons.
        val notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(stateIcon)
            .setContentTitle(title)
            .setCustomContentView(views)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setShowWhen(false)
            .build()
        // Both paths use id 1, so each call replaces the same notification; startForeground also
        // makes the service a foreground service.
        if (hasForegroundNotification()) {
            startForeground(1, notification)
        } else {
            manager.notify(1, notification)
        }
    }

    companion object {
        /**
         * The builder and createNotificationChannel must use this same id, or the notification has
         * no channel on API 26 and later.
         */
        private const val CHANNEL = "equalizer"

        /** The widget volume levels 0..3 in percent of the stream's maximum; above 100 is loudness boost. */
        @JvmStatic
        fun volumeLevels(): IntArray = intArrayOf(30, 60, 100, 115)
    }
}
