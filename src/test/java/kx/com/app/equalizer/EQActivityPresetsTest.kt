package kx.com.app.equalizer

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import unnamed.DefaultPresetRepository
import unnamed.EqualizerConfig
import unnamed.PresetDialog
import unnamed.PresetItem

/** The preset popup and its dialogs, on the running screen. */
@RunWith(RobolectricTestRunner::class)
class EQActivityPresetsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val bands = EqualizerConfig.bandCount()

    private fun saved() = DefaultPresetRepository(app).loadPresets().filter { it.id > 0 }.map { it.name }

    private fun openPresets(s: Screen): ListView {
        s.view<View>(R.id.preset_button).performClick()
        s.await { s.activity.effectPopup?.isShowing == true }
        return s.activity.effectPopup!!.contentView.findViewById<ListView>(R.id.pre_list_id)!!
    }

    private fun row(list: ListView, name: String): Int = items(list).indexOfFirst { it.name == name }

    private fun items(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it) as PresetItem }

    /** Types name into the latest preset dialog and presses its button (positive: save or rename). */
    private fun answer(name: String?, positive: Boolean) {
        val dialog = ShadowDialog.getLatestDialog() as PresetDialog
        if (name != null) dialog.findViewById<EditText>(R.id.preset_dialog_name)!!.setText(name)
        dialog.findViewById<View>(if (positive) R.id.preset_dialog_positive else R.id.preset_dialog_negative)!!.performClick()
    }

    private fun levelsShown(s: Screen): List<Int> {
        s.idle(500)
        return (0 until bands).map { band ->
            val bar = s.bar(band)
            bar.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
            bar.dbValue
        }
    }

    @Test
    fun presetButtonListsThePresetsAndAPickAppliesIt() {
        val levels = IntArray(bands) { it - 2 }
        DefaultPresetRepository(app).insert(PresetItem(0, "Mine", levels))
        val s = Screen { it.setEnabled(true) }
        val list = openPresets(s)
        assertEquals(DefaultPresetRepository(app).loadPresets().map { it.name }, items(list).map { it.name })
        val mine = row(list, "Mine")
        list.performItemClick(list.adapter.getView(mine, null, list), mine, mine.toLong())
        assertEquals(levels.toList(), levelsShown(s))
        s.await { (0 until bands).all { s.binder.getBandLevel(it) == levels[it] } }
        assertEquals("Mine", s.text(R.id.tx_opposite_num))
        assertEquals("Mine", s.service.getPresetName())
        assertFalse(s.activity.effectPopup!!.isShowing)
    }

    @Test
    fun saveNamesTheUnsavedLevelsAsANewPresetAtTheTop() {
        val levels = IntArray(bands) { 5 - it }
        val s = Screen { api -> levels.forEachIndexed { band, level -> api.setBandLevel(band, level) } }
        s.await { s.text(R.id.tx_opposite_num) == "Custom" }
        val save = openPresets(s).rootView.findViewById<View>(R.id.save_view_id)!!
        save.performClick()
        answer("Night", positive = true)
        s.await { s.text(R.id.tx_opposite_num) == "Night" }
        assertEquals("Night", s.activity.eqPresets!![0].name)
        assertEquals(levels.toList(), s.activity.eqPresets!![0].bandLevels().toList())
        assertEquals("Night", s.service.getPresetName())
        assertEquals(listOf("Night"), saved())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(View.GONE, openPresets(s).rootView.findViewById<View>(R.id.save_view_id)!!.visibility)
    }

    @Test
    fun longPressRenamesOrDeletesASavedPresetThatStaysSavedAcrossRestarts() {
        val levels = IntArray(bands) { it - 2 }
        DefaultPresetRepository(app).insert(PresetItem(0, "Mine", levels))
        val s = Screen { api -> levels.forEachIndexed { band, level -> api.setBandLevel(band, level) } }
        s.await { s.text(R.id.tx_opposite_num) == "Mine" }
        var list = openPresets(s)
        list.onItemLongClickListener.onItemLongClick(list, null, row(list, "Mine"), 0)
        answer("Ours", positive = true)
        s.await { saved() == listOf("Ours") }
        assertEquals("Ours", s.text(R.id.tx_opposite_num))

        list = openPresets(s)
        list.onItemLongClickListener.onItemLongClick(list, null, row(list, "Ours"), 0)
        answer(null, positive = false)
        s.await { s.text(R.id.tx_opposite_num) == "Flat" }
        assertEquals(emptyList<String>(), saved())
        assertEquals("Flat", s.service.getPresetName())
    }
}
