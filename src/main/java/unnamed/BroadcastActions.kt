/*
 * Every action is the package name, ".music." and a suffix; a null context falls back to the fixed
 * name kx.com.app.equalizer, so the strings are still formed.
 */
package unnamed

import android.content.Context

/**
 * The app's own music actions, named after its package. receiverAction carries what the player
 * receivers read from a player's broadcast; the three own actions carry what SongInfoProvider
 * tells the screen (see MusicActions).
 */
object BroadcastActions {
    const val EXTRA_PLAYING = "playing"
    const val EXTRA_TRACK = "track"
    const val EXTRA_ARTIST = "artist"
    /** Set when the player reports that playback ended. */
    const val EXTRA_STOPPED = "stopped"

    /**
     * Example: package kx.com.app.equalizer gives kx.com.app.equalizer.music.META_CHANGED for
     * ownAction.
     */
    private fun name(context: Context?, suffix: String) =
        (context?.packageName ?: "kx.com.app.equalizer") + ".music." + suffix

    fun receiverAction(context: Context?) = name(context, "PLAYER_STATE")
    fun ownAction(context: Context?) = name(context, "META_CHANGED")
    fun ownSecondaryAction(context: Context?) = name(context, "PLAY_STATE_CHANGED")
    fun ownTertiaryAction(context: Context?) = name(context, "PLAYBACK_STOPPED")
}
