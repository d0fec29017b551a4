/*
 * Volume keys are taken over only while boostReleased is true: then the next music-stream level is
 * computed and handed to a lazily added boost panel, and the key is consumed so the system neither
 * changes the volume nor shows its own bar. The panel talks back through the BoostCallback
 * overrides, each of which forwards to a subclass hook or to VolumeHelper.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity

/**
 * A screen whose volume keys bring up the boost panel (VolumeBoostView2): the music volume and the
 * loudness boost. The panel's boost and loudness go to setLoudnessGain/setLoudnessEnable, its
 * colours come from createBoostTheme, and what it saves is kept in VolumeHelper, where the service reads it.
 */
abstract class BoostActivity : AppCompatActivity(), VolumeBoostView2.BoostCallback {
    private var boostPanel: VolumeBoostView2? = null

    // False while a finger holds the screen's own boost dial; the volume keys then stay the system's.
    private var boostReleased = true

    abstract fun createBoostTheme(): ColorScheme

    abstract fun setLoudnessEnable(flag: Boolean)

    abstract fun setLoudnessGain(value: Int)

    fun setBoostReleased(released: Boolean) {
        boostReleased = released
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val step = when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> 1
            KeyEvent.KEYCODE_VOLUME_DOWN -> -1
            else -> return super.onKeyDown(keyCode, event)
        }
        // Other keys were already passed on above; this passes volume keys on while a dial is
        // held.
        if (!boostReleased) return super.onKeyDown(keyCode, event)
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Clamped to the stream's range: with maximum 15 and volume 15, up gives 16 and is held at
        // 15; at 0, down stays 0.
        val level = (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + step).coerceIn(0, max)
        boostPanel().setVolumeLevel(level)
        return true
    }

    private fun boostPanel(): VolumeBoostView2 {
        // Created once, on the first volume key, hidden and laid over the whole content.
        return boostPanel ?: VolumeBoostView2(this).also {
            it.visibility = View.GONE
            addContentView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            it.setCallback(this)
            boostPanel = it
        }
    }

    override fun getColorScheme(): ColorScheme? = createBoostTheme()

    override fun setBoostLevel(level: Int) = setLoudnessGain(level)

    override fun getMaxBoost(): Int = BoostConfig.maxVolume()

    /**
     * The context arguments are ignored; this activity is the context given to VolumeHelper.
     */
    override fun getVolumeLevel(context: Context?): Int = VolumeHelper.getBassStrength(this)

    override fun setLoudEnabled(enabled: Boolean) = setLoudnessEnable(enabled)

    override fun saveVolumeLevel(context: Context?, value: Int) = VolumeHelper.setBassStrength(this, value)

    override fun saveLoud(context: Context?, enabled: Boolean) = VolumeHelper.setBassEnabled(this, enabled)

    override fun isBoostSupported(): Boolean = true

    override fun isLoudEnabled(context: Context?): Boolean = VolumeHelper.isBassEnabled(this)
}
