/*
 * Drives EQActivity through Screen to check the preset popup opened by the preset button. Each
 * test seeds DefaultPresetRepository before building the Screen, because the activity loads
 * presets when it starts. The helpers work as a chain: openPresets waits for effectPopup and
 * returns its list, row and items read PresetItem entries from that list's adapter, and answer
 * fills in and presses the most recent PresetDialog. Results are checked in three places: the
 * label R.id.tx_opposite_num, the bound EQService, and the repository. The last test replaces
 * EqualizerConfig's static builtIn list and puts null back in a finally block.
 */
package kx.com.app.equalizer

import android.graphics.Bitmap
import android.app.NotificationManager
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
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
    /**
     * Every IntArray(bands) below takes its size from this value, so the level arrays always have
     * the same length as the equalizer's band list.
     */
    private val bands = EqualizerConfig.bandCount()

    /**
     * Entries with an id of zero or below are dropped, so the list holds only user presets in
     * repository order; an empty list means none remain.
     */
    private fun saved() = DefaultPresetRepository(app).loadPresets().filter { it.id > 0 }.map { it.name }

    private fun openPresets(s: Screen): ListView {
        s.view<View>(R.id.preset_button).performClick()
        // The popup is shown through main-thread work, so the looper has to run until it appears
        // before effectPopup can be dereferenced.
        s.await { s.activity.effectPopup?.isShowing == true }
        return s.activity.effectPopup!!.contentView.findViewById<ListView>(R.id.pre_list_id)!!
    }

    /**
     * Gives -1 when no entry has that name, and performItemClick or onItemLongClick would then be
     * handed an invalid position.
     */
    private fun row(list: ListView, name: String): Int = items(list).indexOfFirst { it.name == name }

    private fun items(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it) as PresetItem }

    /** Types name into the latest preset dialog and presses its button (positive: save or rename). */
    private fun answer(name: String?, positive: Boolean) {
        // Throws ClassCastException if the most recent dialog is something other than a
        // PresetDialog, such as a message dialog left over from an earlier step.
        val dialog = ShadowDialog.getLatestDialog() as PresetDialog
        // A null name leaves the text field as it is; the delete path passes null and presses the
        // negative button.
        if (name != null) dialog.findViewById<EditText>(R.id.preset_dialog_name)!!.setText(name)
        dialog.findViewById<View>(if (positive) R.id.preset_dialog_positive else R.id.preset_dialog_negative)!!.performClick()
    }

    private fun levelsShown(s: Screen): List<Int> {
        // Moves the main looper clock forward 500 ms so that posted work due in that time runs
        // before the bars are read.
        s.idle(500)
        return (0 until bands).map { band ->
            val bar = s.bar(band)
            // Each bar is drawn once into a throwaway 1×1 bitmap before its dbValue is read, so
            // the check sees what the bar shows.
            bar.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
            bar.dbValue
        }
    }

    @Test
    fun presetButtonListsThePresetsAndAPickAppliesIt() {
        // With five bands this gives -2, -1, 0, 1, 2.
        val levels = IntArray(bands) { it - 2 }
        DefaultPresetRepository(app).insert(PresetItem(0, "Mine", levels))
        val s = Screen { it.setEnabled(true) }
        val list = openPresets(s)
        // The popup must list every repository entry in the same order, including entries that
        // saved() would filter out.
        assertEquals(DefaultPresetRepository(app).loadPresets().map { it.name }, items(list).map { it.name })
        val mine = row(list, "Mine")
        // Passes a real row view from the adapter so the click listener gets the same view a tap
        // would give it.
        list.performItemClick(list.adapter.getView(mine, null, list), mine, mine.toLong())
        assertEquals(levels.toList(), levelsShown(s))
        // The new levels reach the service asynchronously, so the test waits until every band
        // matches.
        s.await { (0 until bands).all { s.binder.getBandLevel(it) == levels[it] } }
        assertEquals("Mine", s.text(R.id.tx_opposite_num))
        assertEquals("Mine", s.service.getPresetName())
        // Choosing a preset must also close the popup.
        assertFalse(s.activity.effectPopup!!.isShowing)
    }

    @Test
    fun saveNamesTheUnsavedLevelsAsANewPresetAtTheTop() {
        // With five bands this gives 5, 4, 3, 2, 1. No seeded preset has these levels, so the
        // label first reads "Custom".
        val levels = IntArray(bands) { 5 - it }
        val s = Screen { api -> levels.forEachIndexed { band, level -> api.setBandLevel(band, level) } }
        s.await { s.text(R.id.tx_opposite_num) == "Custom" }
        // The save view is outside the ListView, so it is found through the popup's root view.
        val save = openPresets(s).rootView.findViewById<View>(R.id.save_view_id)!!
        save.performClick()
        answer("Night", positive = true)
        s.await { s.text(R.id.tx_opposite_num) == "Night" }
        // The new preset goes to index 0 of eqPresets, ahead of the older entries.
        assertEquals("Night", s.activity.eqPresets!![0].name)
        assertEquals(levels.toList(), s.activity.eqPresets!![0].bandLevels().toList())
        assertEquals("Night", s.service.getPresetName())
        assertEquals(listOf("Night"), saved())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // After saving, the current levels match a saved preset, so a popup opened again hides the
        // save control.
        assertEquals(View.GONE, openPresets(s).rootView.findViewById<View>(R.id.save_view_id)!!.visibility)
    }

    @Test
    fun longPressRenamesOrDeletesASavedPresetThatStaysSavedAcrossRestarts() {
        val levels = IntArray(bands) { it - 2 }
        DefaultPresetRepository(app).insert(PresetItem(0, "Mine", levels))
        // The band levels are set in the service before the activity opens, so the label reaches
        // "Mine" only by matching those levels against the saved preset.
        val s = Screen { api -> levels.forEachIndexed { band, level -> api.setBandLevel(band, level) } }
        s.await { s.text(R.id.tx_opposite_num) == "Mine" }
        var list = openPresets(s)
        // Calls the listener directly with a null view; the position returned by row selects the
        // entry.
        list.onItemLongClickListener.onItemLongClick(list, null, row(list, "Mine"), 0)
        answer("Ours", positive = true)
        s.await { saved() == listOf("Ours") }
        assertEquals("Ours", s.text(R.id.tx_opposite_num))

        list = openPresets(s)
        list.onItemLongClickListener.onItemLongClick(list, null, row(list, "Ours"), 0)
        // A null name with the negative button deletes the preset; the label and the service name
        // then both fall back to "Flat".
        answer(null, positive = false)
        s.await { s.text(R.id.tx_opposite_num) == "Flat" }
        assertEquals(emptyList<String>(), saved())
        assertEquals("Flat", s.service.getPresetName())
    }

    @Test
    fun savedPresetsListFirstForTheScreenTheNotificationAndARestart() {
        // The device's built-in presets, which Robolectric's equalizer doesn't have.
        ReflectionHelpers.setStaticField(EqualizerConfig::class.java, "builtIn",
            listOf(PresetItem(0, "Pop", IntArray(bands) { 2 }), PresetItem(0, "Jazz", IntArray(bands) { 3 - it })))
        // The finally block resets builtIn even when an assertion fails, so the substitute list
        // does not reach later tests in the same process.
        try {
            // With five bands "Day" is 0, 1, 2, 3, 4.
            DefaultPresetRepository(app).insert(PresetItem(0, "Day", IntArray(bands) { it }))
            val levels = IntArray(bands) { 5 - it }
            val s = Screen { api -> levels.forEachIndexed { band, level -> api.setBandLevel(band, level) } }
            s.await { s.text(R.id.tx_opposite_num) == "Custom" }
            openPresets(s).rootView.findViewById<View>(R.id.save_view_id)!!.performClick()
            answer("Night", positive = true)
            s.await { s.service.getPresetName() == "Night" }
            val order = items(openPresets(s))
            // Saved presets come first, newest at the top, and the built-in presets follow in
            // their own order.
            assertEquals(listOf("Night", "Day", "Pop", "Jazz"), order.map { it.name })
            // The popup is dismissed so that the next steps drive presets only from the
            // notification.
            s.activity.effectPopup!!.dismiss()

            fun press(id: Int) {
                val manager = s.app.getSystemService(NotificationManager::class.java)
                // Uses the foreground notification if there is one, and otherwise the notification
                // with id 1 posted through NotificationManager.
                val notification = shadowOf(s.service).lastForegroundNotification ?: shadowOf(manager).getNotification(1)
                // The RemoteViews are inflated into a throwaway parent so that the button's click
                // action can be fired.
                notification.contentView.apply(s.app, FrameLayout(s.app)).findViewById<View>(id)!!.performClick()
            }
            val next = R.id.eq_notification_next
            // Each pair is a button and the index in order it should select. Starting on Night
            // (0), three presses of next go 1, 2, 3, a fourth wraps to 0, and previous from 0
            // wraps to 3, which is Jazz.
            for ((button, step) in listOf(next to 1, next to 2, next to 3, next to 0, R.id.eq_notification_previous to 3)) {
                press(button)
                val preset = order[step]
                // The label and the last band are waited on together because each updates on its
                // own schedule.
                s.await { s.text(R.id.tx_opposite_num) == preset.name && s.binder.getBandLevel(bands - 1) == preset.getBandLevel(bands - 1) }
                assertEquals(preset.bandLevels().toList(), (0 until bands).map { s.binder.getBandLevel(it) })
                assertEquals(preset.bandLevels().toList(), levelsShown(s))
            }
            // Lets pending work settle before reading the service's name, which should remain on
            // the last preset selected, Jazz.
            s.idle(1000)
            assertEquals("Jazz", s.service.getPresetName())

            // The first activity is torn down, and a new Screen reads the repository and builtIn
            // again; the list order must be the same after the restart.
            s.controller.pause().stop().destroy()
            val restarted = Screen()
            val list = openPresets(restarted)
            assertEquals(order.map { it.name }, items(list).map { it.name })
            // Long-pressing the built-in "Pop" and choosing delete must end in the dialog's
            // failure message, not in a change.
            list.onItemLongClickListener.onItemLongClick(list, null, row(list, "Pop"), 0)
            answer(null, positive = false)
            val message = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.preset_dialog_message)!!
            restarted.await { message.text == "The preset could not be changed." }
        } finally {
            ReflectionHelpers.setStaticField(EqualizerConfig::class.java, "builtIn", null)
        }
    }
}
