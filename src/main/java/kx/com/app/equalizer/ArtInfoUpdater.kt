/*
 * Binds the service's song and artist names to the activity's title and subtitle views, and does
 * nothing when disabled or when either view is null.
 */
package kx.com.app.equalizer

import unnamed.SongInfoProvider

class ArtInfoUpdater(
    private val enabled: Boolean,
    private val activity: EQActivity
) {
    fun run() {
        if (!enabled) return
        val title = activity.titleText ?: return
        val subtitle = activity.subtitleText ?: return
        SongInfoProvider.bind(title, activity.equalizerService?.songName, subtitle, activity.equalizerService?.artistName)
    }
}
