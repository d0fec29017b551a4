/*
 * Tests SongInfoProvider with real broadcasts. Through MusicReceiverRegistry, its receiver gets
 * player actions that are expected to update isPlaying, songName and artistName. Its sticky
 * receiver gets the app's own state broadcasts and audio-effect session broadcasts, which reach
 * Listener and Callback. Each test gets a provider already set up by init(), and every send idles
 * the main looper so delivery finishes before the next check.
 */
package unnamed

import android.content.Intent
import android.media.audiofx.AudioEffect
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SongInfoProviderTest {
    private val app = RuntimeEnvironment.getApplication()

    init {
        // Robolectric registers the manifest's player receivers whatever their android:enabled;
        // from API 26 they are off and MusicReceiverRegistry registers them.
        shadowOf(RuntimeEnvironment.getApplication()).clearRegisteredReceivers()
    }
    /**
     * Kotlin runs property initialisers and init blocks in source order, so this provider is built
     * only after the manifest receivers have been cleared.
     */
    private val info = SongInfoProvider(app, AudioEffectController(app, false)).apply { init() }

    private fun send(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun playerBroadcastsReachSongInfoThroughTheRegistry() {
        val registry = MusicReceiverRegistry()
        registry.registerAll(app, info.receiver)
        send(Intent("com.android.music.metachanged").putExtra("track", "Song").putExtra("artist", "Band")
            .putExtra("playing", true))
        // One metachanged broadcast carries both the track data and playing=true, and both are
        // expected to be read from it.
        assertTrue(info.isPlaying)
        assertEquals("Song", info.songName)
        assertEquals("Band", info.artistName)
        send(Intent("com.sonyericsson.music.playbackcontrol.ACTION_PAUSED"))
        // A pause action with no extras is expected to turn isPlaying off on its own.
        assertFalse(info.isPlaying)
        send(Intent("kx.music.equalizer.player.action.STOP_ACTION_EQ"))
        // The stop action is expected to be passed on under ActionNames' stop action, as the most
        // recent broadcast sent.
        assertEquals(ActionNames.getInstance(app).getStopAction(), shadowOf(app).broadcastIntents.last().action)

        registry.unregisterAll(app, info.receiver)
        send(Intent("com.android.music.playstatechanged").putExtra("playing", true))
        // After unregisterAll, a playing=true broadcast must leave isPlaying false.
        assertFalse(info.isPlaying)
    }

    @Test
    fun tellsListenersWhenMusicTurnsActiveAndWhenAPlayerOpensASession() {
        val active = ArrayList<Boolean>()
        val sessions = ArrayList<Int>()
        info.addListener(object : SongInfoProvider.Listener {
            override fun onMusicActive(isMusicActive: Boolean) { active.add(isMusicActive) }
        })
        info.addCallback(object : SongInfoProvider.Callback {
            override fun onUpdateSessionId(sessionId: Int) { sessions.add(sessionId) }
        })
        MusicReceiverRegistry().registerExtra(app, info.stickyReceiver)
        val state = Intent(BroadcastActions.receiverAction(app)).putExtra(BroadcastActions.EXTRA_PLAYING, true)
        send(state)
        send(state)
        send(Intent("com.android.music.playbackcomplete").putExtra("track", "Song"))
        // The same state is sent twice but reported once, so onMusicActive only fires on a change;
        // playback complete then gives false and clears songName even though it carries a track.
        assertEquals(listOf(true, false), active)
        assertNull(info.songName)

        send(Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 42))
        info.release()
        send(Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION).putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 7))
        // Only session 42, opened before release, reaches Callback; after release, session 7 is
        // ignored.
        assertEquals(listOf(42), sessions)
    }
}
