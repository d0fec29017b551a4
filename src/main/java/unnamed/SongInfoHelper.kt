/*
 * Thin wrappers over SongInfoProvider.bind. They read the track and artist extras of a broadcast
 * into the two views, or empty both views.
 */
package unnamed

import android.content.Intent
import android.widget.TextView

/** Fills or clears the screen's title and artist views from MusicActions' broadcasts. */
object SongInfoHelper {
    /** Shows the song a meta-changed broadcast carries and returns its title (null when it has none). */
    fun showSongInfo(intent: Intent, title: TextView?, subtitle: TextView?): String? {
        val song = intent.getStringExtra(BroadcastActions.EXTRA_TRACK)
        SongInfoProvider.bind(title, song, subtitle, intent.getStringExtra(BroadcastActions.EXTRA_ARTIST))
        return song
    }

    /**
     * Returns false for both a null and an empty title, so an empty song name counts as no song.
     */
    fun hasSongInfo(song: String?) = !song.isNullOrEmpty()

    fun clearSongInfo(title: TextView?, subtitle: TextView?) = SongInfoProvider.bind(title, null, subtitle, null)
}
