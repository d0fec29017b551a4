/*
 * Turns a music player's broadcast into a broadcast addressed to this app's own package. Actions
 * ending in _ACTION_EQ become ActionNames' stop or toggle action. Any other action becomes a
 * BroadcastActions.receiverAction intent that carries whichever of the playing, stopped, track and
 * artist extras it could fill. Subclasses change only the two extra keys and isPlaying.
 */
package com.fenvaro.baseeffect.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.ActionNames
import unnamed.BroadcastActions

/**
 * Reads a music player's play-state and meta broadcasts and hands them on, in one form, to
 * BroadcastActions.receiverAction, where SongInfoProvider's receiver picks them up. The EQ
 * players' toggle/stop actions toggle or stop this equalizer. A subclass names only what its
 * player does differently.
 */
open class BaseMusicReceiver : BroadcastReceiver() {
    /**
     * Extra key read for the song name; when it is absent, no track or artist is forwarded at all.
     */
    protected open val trackKey = "track"
    protected open val artistKey = "artist"

    override fun onReceive(context: Context, intent: Intent) {
        // An intent with no action is dropped.
        val action = intent.action ?: return
        if (action.endsWith("_ACTION_EQ")) {
            val actions = ActionNames.getInstance(context)
            // Only an ending of STOP_ACTION_EQ stops; any other _ACTION_EQ ending toggles.
            val eqAction = if (action.endsWith("STOP_ACTION_EQ")) actions.getStopAction() else actions.getToggleAction()
            context.sendBroadcast(Intent(eqAction).setPackage(context.packageName))
            return
        }
        val out = Intent(BroadcastActions.receiverAction(context)).setPackage(context.packageName)
        val stopped = STOP_ENDINGS.any { action.endsWith(it) }
        // A stop ending forces false without asking isPlaying; otherwise a null answer leaves
        // EXTRA_PLAYING out of the intent.
        val playing = if (stopped) false else isPlaying(action, intent)
        if (playing != null) out.putExtra(BroadcastActions.EXTRA_PLAYING, playing)
        if (stopped) out.putExtra(BroadcastActions.EXTRA_STOPPED, true)
        // The artist is copied only together with a track; if the artist key is missing,
        // getStringExtra gives null and the artist extra is null.
        if (intent.hasExtra(trackKey)) {
            out.putExtra(BroadcastActions.EXTRA_TRACK, intent.getStringExtra(trackKey))
            out.putExtra(BroadcastActions.EXTRA_ARTIST, intent.getStringExtra(artistKey))
        }
        context.sendBroadcast(out)
    }

    /** The play state the broadcast tells, or null when it tells none. */
    protected open fun isPlaying(action: String, intent: Intent): Boolean? =
        if (intent.hasExtra("playing")) intent.getBooleanExtra("playing", false) else null

    private companion object {
        /**
         * The match is case-sensitive at the end of the action, so an ending of playbackcomplete
         * counts as stopped and PlaybackComplete does not.
         */
        val STOP_ENDINGS = arrayOf("playbackcomplete", "endofplayback", "TRACK_COMPLETED")
    }
}

class AndroidMusicReceiver : BaseMusicReceiver()

class SpotifyMusicReceiver : BaseMusicReceiver()
