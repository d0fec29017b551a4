package kx.com.app.equalizer

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kx.com.app.equalizer.view.EqualizerSeekBar
import kx.com.app.equalizer.view.SoundView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.DefaultPresetRepository
import unnamed.EqualizerConfig
import unnamed.IEqualizerService
import unnamed.PresetItem

/** The app as Android starts it: its Application, the launcher intent's screen, bound to the real EQService. */
class Screen(prepare: (IEqualizerService) -> Unit = {}) {
    val app = RuntimeEnvironment.getApplication()
    val service: EQService = Robolectric.buildService(EQService::class.java).create().get()
    val binder: IEqualizerService = IEqualizerService.Stub.asInterface(service.onBind(Intent(app, EQService::class.java)))
    val controller: ActivityController<EQActivity>
    val activity: EQActivity get() = controller.get()

    init {
        prepare(binder)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, EQService::class.java), binder.asBinder())
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Class.forName(launch.component!!.className) as Class<EQActivity>
        controller = Robolectric.buildActivity(screen, launch).setup().windowFocusChanged(true)
        await { text(R.id.reverb_text).isNotEmpty() }
    }

    fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    fun text(id: Int) = view<TextView>(id).text.toString()

    fun bar(band: Int) = view<ViewGroup>(R.id.playlists_count).getChildAt(band) as EqualizerSeekBar

    fun icon(id: Int) = shadowOf(view<ImageView>(id).drawable).createdFromResId

    /** Runs the main thread until done, while the coroutines' other threads work. */
    fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class EQActivityTest {
    @Test
    fun opensSyncedWithTheService() {
        val levels = IntArray(EqualizerConfig.bandCount()) { it - 2 }
        DefaultPresetRepository(RuntimeEnvironment.getApplication()).insert(PresetItem(0, "Mine", levels))
        val s = Screen {
            levels.forEachIndexed { band, level -> it.setBandLevel(band, level) }
            it.setReverbPreset(2)
            it.setBassStrength(300)
            it.setVirtualizerStrength(600)
        }
        s.await { s.bar(4).dbValue == 2 }
        assertEquals(levels.toList(), (0 until levels.size).map { s.bar(it).dbValue })
        assertEquals("Mine", s.text(R.id.tx_opposite_num))
        assertEquals("Medium room", s.text(R.id.reverb_text))
        assertEquals(300, s.view<SoundView>(R.id.bass_dial).progress)
        assertEquals(600, s.view<SoundView>(R.id.virtualizer_dial).progress)
        assertEquals(s.binder.isEnabled, s.view<View>(R.id.eq_cover_top).visibility == View.GONE)
        assertEquals(if (s.binder.isEnabled) R.drawable.common_power_on else R.drawable.common_power_off, s.icon(R.id.btn_device_send))
    }
}
