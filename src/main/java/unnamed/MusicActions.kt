package unnamed

import android.content.Context

/** The three actions the screen hears from SongInfoProvider (extras as in BroadcastActions). */
object MusicActions {
    fun metaChangedAction(context: Context?) = BroadcastActions.ownAction(context)

    /** Carries the boolean extra "isPlaying". */
    fun playStateChangedAction(context: Context?) = BroadcastActions.ownSecondaryAction(context)

    fun playbackStoppedAction(context: Context?) = BroadcastActions.ownTertiaryAction(context)
}
