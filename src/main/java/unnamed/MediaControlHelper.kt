package unnamed

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent

/** Sends media key events, which the system hands to the active player. */
object MediaControlHelper {
    fun togglePlayback(context: Context) = press(context, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)

    fun next(context: Context) = press(context, KeyEvent.KEYCODE_MEDIA_NEXT)

    fun previous(context: Context) = press(context, KeyEvent.KEYCODE_MEDIA_PREVIOUS)

    private fun press(context: Context, keyCode: Int) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        audioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }
}
