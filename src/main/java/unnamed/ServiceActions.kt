package unnamed

import android.content.Context

/** Actions the equalizer service listens for beside the ActionNames ones. */
object ServiceActions {
    /**
     * Restarts the service's widget refresh loop: SongInfoProvider's play-state broadcast, so the
     * bars start moving when the music does.
     */
    @JvmStatic
    fun getRefreshAction(context: Context): String = MusicActions.playStateChangedAction(context)
}
