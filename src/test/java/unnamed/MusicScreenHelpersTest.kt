/*
 * Drives the music-screen helpers with real broadcasts inside a Robolectric activity. In the first
 * test, MusicReceiverRegistry hooks SongInfoProvider's receiver to a player's broadcasts, and a
 * screen receiver registered by MusicReceiverHelper is expected to hear the app's own MusicActions
 * actions and fill two TextViews. The second test checks that togglePlayback sends a play/pause
 * key pair through AudioManager. It also checks that PlayerLauncher first opens any music-category
 * app and, after a choice in its dialog, opens the chosen player's component.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Looper
import android.view.KeyEvent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MusicScreenHelpersTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own freshly set-up
     * activity.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    init {
        // Robolectric registers the manifest's player receivers whatever their android:enabled;
        // from API 26 they are off and MusicReceiverRegistry registers them.
        shadowOf(RuntimeEnvironment.getApplication()).clearRegisteredReceivers()
    }

    /**
     * Robolectric queues broadcast delivery on the main looper, so idling it after each send makes
     * every receiver run before the next assertion.
     */
    private fun send(intent: Intent) {
        activity.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun screenShowsThePlayersSongAndClearsItWhenPlaybackStops() {
        val title = TextView(activity)
        val subtitle = TextView(activity)
        // Gets one entry per meta-change (whether song info was shown) and one per play-state
        // change (the isPlaying extra); a stopped action adds nothing.
        val shown = ArrayList<Boolean>()
        // As EQActivity's playbackReceiver reacts to the three MusicActions.
        val screen = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    MusicActions.metaChangedAction(context) ->
                        shown.add(SongInfoHelper.hasSongInfo(SongInfoHelper.showSongInfo(intent, title, subtitle)))
                    MusicActions.playStateChangedAction(context) -> shown.add(intent.getBooleanExtra("isPlaying", false))
                    MusicActions.playbackStoppedAction(context) -> SongInfoHelper.clearSongInfo(title, subtitle)
                }
            }
        }
        val info = SongInfoProvider(activity, AudioEffectController(activity, false))
        MusicReceiverRegistry().registerAll(activity, info.receiver)
        val helper = MusicReceiverHelper()
        helper.register(activity, screen)
        send(Intent("com.spotify.music.metadatachanged").putExtra("track", "Song").putExtra("artist", "Band"))
        send(Intent("com.spotify.music.playbackstatechanged").putExtra("playing", true))
        // Two true entries: the metadata broadcast showed song info, and the player's "playing"
        // extra is expected to come back to the screen as "isPlaying".
        assertEquals(listOf(true, true), shown)
        assertEquals("Song", title.text.toString())
        assertEquals("Band", subtitle.text.toString())
        // The player's playback-complete broadcast is expected to reach the screen as
        // playbackStoppedAction, which empties both TextViews.
        send(Intent("com.spotify.music.playbackcomplete"))
        assertEquals("", title.text.toString())
        helper.unregister(activity, screen)
        send(Intent("com.spotify.music.metadatachanged").putExtra("track", "Other"))
        // The count is 3, not 2: the two entries checked above plus one more that the test expects
        // from the playback-complete broadcast, while the unregistered screen adds none for
        // "Other".
        assertEquals(3, shown.size)
    }

    @Test
    fun playerButtonsSendMediaKeysAndTheLauncherOpensTheChosenPlayer() {
        MediaControlHelper.togglePlayback(activity)
        val keys = shadowOf(activity.getSystemService(AudioManager::class.java)).dispatchedMediaKeyEvents
        // Robolectric's AudioManager shadow records dispatched media keys; a full press is a down
        // event followed by an up event of the same key.
        assertEquals(listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), keys.map { it.action })
        assertTrue(keys.all { it.keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE })

        val launcher = PlayerLauncher(activity, 2, true)
        launcher.launchPlayer()
        // With no player chosen yet, the started intent carries a selector with the music-app
        // category, so any app in that category can answer.
        assertTrue(shadowOf(activity).nextStartedActivity.selector!!.hasCategory(Intent.CATEGORY_APP_MUSIC))

        val player = ComponentName("org.example.player", "org.example.player.Main")
        val pm = shadowOf(activity.packageManager)
        pm.addActivityIfNotPresent(player)
        // Registers one player with a main, music-category filter so that it is the only entry,
        // item 0, in choosePlayer's dialog.
        pm.addIntentFilterForActivity(player, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_APP_MUSIC) })
        launcher.choosePlayer()
        shadowOf(ShadowAlertDialog.getLatestDialog() as AlertDialog).clickOnItem(0)
        assertEquals(player, shadowOf(activity).nextStartedActivity.component)
        // A new PlayerLauncher also opens the chosen component, so the choice is expected to
        // outlive the launcher that made it.
        PlayerLauncher(activity, 2, true).launchPlayer()
        assertEquals(player, shadowOf(activity).nextStartedActivity.component)
    }
}
