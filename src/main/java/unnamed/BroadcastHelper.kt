/*
 * Broadcast intents are pinned to the app's own package with setPackage, so only this app's
 * receivers get them; activity intents are explicit. Every PendingIntent builder adds
 * FLAG_UPDATE_CURRENT and, from API 23 where FLAG_IMMUTABLE first exists, that flag too.
 * activityPendingIntent takes its request code from the hash of the BUNDLE_KEY extra; a missing
 * extra hashes to 0.
 */
package unnamed

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

/** Builds the app's intents: broadcasts kept inside the package, and the intents that open a screen. */
object BroadcastHelper {

    @JvmStatic
    fun createIntent(context: Context, action: String): Intent = Intent(action).setPackage(context.packageName)

    /**
     * Same intent as createIntent under a second name.
     */
    @JvmStatic
    fun createStatusBroadcast(context: Context, action: String): Intent = createIntent(context, action)

    @JvmStatic
    fun createActivityIntent(context: Context, activity: Class<out Activity>): Intent = Intent(context, activity)

    /**
     * Request code 0: a later intent that matches in action, data and component reuses this
     * PendingIntent with the new extras, because extras do not count in the match.
     */
    @JvmStatic
    fun createPendingIntent(context: Context, intent: Intent): PendingIntent? =
        PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or immutable())

    /**
     * Aliases: actionIntent equals createIntent, and explicitIntent equals createActivityIntent.
     */
    @JvmStatic
    fun actionIntent(context: Context, action: String): Intent = createIntent(context, action)

    @JvmStatic
    fun explicitIntent(context: Context, activity: Class<out Activity>): Intent = createActivityIntent(context, activity)

    /**
     * Same request-code rule as createPendingIntent, but the PendingIntent starts a service.
     */
    @JvmStatic
    fun servicePendingIntent(context: Context, intent: Intent): PendingIntent =
        PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or immutable())

    /** Intents that differ only in their "BUNDLE_KEY" panel get PendingIntents of their own. */
    @JvmStatic
    fun activityPendingIntent(context: Context, intent: Intent): PendingIntent =
        PendingIntent.getActivity(
            context, intent.getStringExtra("BUNDLE_KEY").hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT or immutable()
        )

    /** PendingIntents must state their mutability from API 31. */
    @JvmStatic
    fun immutable(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0
}
