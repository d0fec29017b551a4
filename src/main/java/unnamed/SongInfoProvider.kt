/*
 * Keeps the last play state, song and artist that its two song receivers received, and
 * re-broadcasts each change inside the app. It also reports the audio sessions that players open
 * to its callbacks. init() registers only the session receiver; release() unregisters it and drops
 * every listener and callback. Listeners hear play-state changes and callbacks hear session ids,
 * each in the order they were added.
 */
package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.audiofx.AudioEffect
import android.widget.TextView

/**
 * What the service knows of the user's music: the play state, song and artist that the player
 * receivers hand on (through MusicReceiverRegistry and BroadcastActions.receiverAction), and the
 * audio sessions players open. It passes the song on to the screen through MusicActions. The
 * service's effects follow through its Listener/Callback, so the provider does not use them itself.
 */
class SongInfoProvider(private val context: Context, @Suppress("UNUSED_PARAMETER") effects: AudioEffectController) {

    interface Listener {
        fun onMusicActive(isMusicActive: Boolean)
    }

    interface Callback {
        fun onUpdateSessionId(sessionId: Int)
    }

    var isPlaying = false
        private set
    var songName: String? = null
        private set
    var artistName: String? = null
        private set

    private val listeners = ArrayList<Listener>()
    private val callbacks = ArrayList<Callback>()

    /**
     * Two separate instances of the same receiver, so each can be registered and unregistered on
     * its own.
     */
    val receiver: BroadcastReceiver = SongReceiver()
    val stickyReceiver: BroadcastReceiver = SongReceiver()

    private val sessionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The extra is checked first, so the 0 default of getIntExtra is never passed on as a
            // session id.
            if (intent.hasExtra(AudioEffect.EXTRA_AUDIO_SESSION)) {
                val sessionId = intent.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, 0)
                callbacks.forEach { it.onUpdateSessionId(sessionId) }
            }
        }
    }

    fun init() {
        context.registerReceiver(sessionReceiver, IntentFilter(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION))
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun release() {
        // unregisterReceiver throws when the receiver is not registered, for example when init()
        // never ran. The exception is printed and the lists are still cleared.
        try {
            context.unregisterReceiver(sessionReceiver)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        listeners.clear()
        callbacks.clear()
    }

    /**
     * setPackage keeps each broadcast inside this app, and extras is applied to the intent before
     * it is sent.
     */
    private fun send(action: String, extras: Intent.() -> Unit = {}) {
        context.sendBroadcast(Intent(action).setPackage(context.packageName).apply(extras))
    }

    private inner class SongReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The three checks are independent and run in this order. One intent that carries both
            // a track and the stopped flag therefore sends meta-changed first and then clears the
            // song again.
            if (intent.hasExtra(BroadcastActions.EXTRA_TRACK)) {
                songName = intent.getStringExtra(BroadcastActions.EXTRA_TRACK)
                artistName = intent.getStringExtra(BroadcastActions.EXTRA_ARTIST)
                send(MusicActions.metaChangedAction(context)) {
                    putExtra(BroadcastActions.EXTRA_TRACK, songName)
                    putExtra(BroadcastActions.EXTRA_ARTIST, artistName)
                }
            }
            if (intent.hasExtra(BroadcastActions.EXTRA_PLAYING)) {
                val playing = intent.getBooleanExtra(BroadcastActions.EXTRA_PLAYING, false)
                // Listeners hear only real changes: two playing=true intents in a row notify them
                // once, while the play-state broadcast below goes out both times.
                if (playing != isPlaying) {
                    isPlaying = playing
                    listeners.forEach { it.onMusicActive(playing) }
                }
                send(MusicActions.playStateChangedAction(context)) { putExtra("isPlaying", playing) }
            }
            if (intent.getBooleanExtra(BroadcastActions.EXTRA_STOPPED, false)) {
                songName = null
                artistName = null
                send(MusicActions.playbackStoppedAction(context))
            }
        }
    }

    companion object {
        /** Shows a song and its artist in a title and a subtitle view. */
        @JvmStatic
        fun bind(title: TextView?, song: String?, subtitle: TextView?, artist: String?) {
            // A null song or artist becomes an empty string, so passing null clears the view; a
            // null view is skipped.
            title?.text = song ?: ""
            subtitle?.text = artist ?: ""
        }
    }
}
