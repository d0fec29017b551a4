/*
 * Builds and shows the preset drop-down: a list of eqPresets with a save entry, wired to handlers
 * that apply a preset, open a save dialog, or open a rename/delete dialog on long press. The
 * window is kept in activity.effectPopup so that each handler can dismiss it before acting.
 * Applying a preset wraps its band updates in setPendingSync(true) and setPendingSync(false).
 * Rename and delete pass their storage work, with the dialog callback, to coroutine functions
 * launched on IO.
 */
package kx.com.app.equalizer

import android.graphics.drawable.BitmapDrawable
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.ConfirmDialog
import unnamed.OptionDialog
import unnamed.PresetAdapter
import unnamed.PresetDialog
import unnamed.ShapeBuilder

/**
 * anchor is the view the popup drops below, while the popup's width comes from presetButton.
 */
class PresetPopupCoroutine(private val activity: EQActivity, private val anchor: View) {

    fun run() {
        // Get the layout for the popup window
        val view = activity.layoutInflater.inflate(R.layout.preset_layout_main, null)

        // Bind the views within the popup layout
        val presetListView = view.findViewById<View>(R.id.pre_list_id) as ListView
        val saveView = view.findViewById<View>(R.id.save_view_id) as TextView

        // Set the listener for the save button
        saveView.setOnClickListener { onSaveClick(activity, it) }

        // Show or hide the save button based on whether there are unsaved changes
        if (activity.isPresetDirty) {
            // The save entry shows only while isPresetDirty is true; picking or renaming the shown
            // preset clears that flag.
            saveView.visibility = View.VISIBLE
        } else {
            saveView.visibility = View.GONE
        }
        // Set up the popup list with the available presets
        presetListView.adapter = PresetAdapter(activity, activity.eqPresets)
        // Clicks go to companion functions that hold no instance state, so the activity is passed
        // to them explicitly.
        presetListView.onItemClickListener =
            AdapterView.OnItemClickListener(fun(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                onPresetItemClick(activity, parent, view, position, id)
            })

        presetListView.onItemLongClickListener =
            AdapterView.OnItemLongClickListener(fun(parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
                return onPresetItemLongClick(activity, parent, view, position, id)
            })

        val anchorView = activity.presetButton
        // Without presetButton no window is created here, and the show step below uses whatever
        // effectPopup already holds.
        if (anchorView != null) {
            // The width matches presetButton, and -2 is WRAP_CONTENT, so the height fits the list.
            activity.effectPopup = PopupWindow(view, anchorView.width, -2)
            if (activity.effectPopup != null) {
                activity.effectPopup!!.isOutsideTouchable = true
            }

            try {
                if (activity.effectPopup != null) {
                    // A background drawable is set so that touches outside the popup can dismiss
                    // it; a failure here is only logged.
                    activity.effectPopup!!.setBackgroundDrawable(BitmapDrawable())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (activity.effectPopup != null) {
                activity.effectPopup!!.isFocusable = true
            }
            if (activity.effectPopup != null) {
                activity.effectPopup!!.animationStyle = R.style.PopupAnimation
            }
        }

        if (activity.effectPopup != null) {
            activity.effectPopup!!.showAsDropDown(anchor, 0, 0)
        }
    }

    companion object {
        private fun onSaveClick(activity: EQActivity, view: View) {
            if (activity.effectPopup != null && activity.effectPopup!!.isShowing) {
                activity.effectPopup!!.dismiss()
            }

            val customShape = ShapeBuilder()
                .positiveBtn(ContextCompat.getColor(activity, R.color.btn_bg_selector))
                .positiveText(ContextCompat.getColor(activity, R.color.ads_color))
                .negativeBtn(ContextCompat.getColor(activity, R.color.dialog_negative_bg))
                .titleText(ContextCompat.getColor(activity, R.color.ads_color))
                .messageText(ContextCompat.getColor(activity, android.R.color.darker_gray))
            customShape.build()

            // The dialog is kept on the activity, and its outcome goes to SavePresetCallback.
            activity.optionDialog = OptionDialog(activity)
            activity.optionDialog!!.show()
            activity.optionDialog!!.setListener(SavePresetCallback(activity))
        }
        private fun onPresetItemClick(activity: EQActivity, parent: AdapterView<*>, view: View, position: Int, id: Long) {
            val presets = activity.eqPresets
            // All four must be present and position must index eqPresets; otherwise the click does
            // nothing and the popup stays open.
            if (presets != null && position < presets.size && activity.presetNameView != null && activity.equalizerService != null) {
                // The flag is held set while the bars take the preset's levels and is cleared
                // after them.
                activity.setPendingSync(true)
                activity.presetNameView?.setText(presets[position].presetName)
                activity.currentPresetName = presets[position].presetName
                // Picking a preset clears the dirty flag, so the save entry is hidden the next
                // time the popup opens.
                activity.setPresetDirty(false)

                if (activity.effectPopup != null && activity.effectPopup!!.isShowing) {
                    activity.effectPopup!!.dismiss()
                }

                try {
                    if (activity.equalizerService != null) {
                        // The service gets only the preset name here; the levels are applied
                        // through the bars below.
                        activity.equalizerService!!.setPresetName(activity.currentPresetName)
                    }
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
                // Bar i takes the preset's level for band i, and null bars are skipped. For
                // example, position 2 sets bar 0 from presets[2].getBandLevel(0).
                activity.bandBars?.forEachIndexed { i, bar ->
                    bar?.setCurrentDBValue(presets[position].getBandLevel(i))
                }

                activity.setPendingSync(false)


            }
        }

        private fun onPresetItemLongClick(activity: EQActivity, parent: AdapterView<*>, view: View, position: Int, id: Long): Boolean {
            // The pattern [0, 30] gives a 30 ms buzz with no delay, and -1 plays it once.
            if (activity.isVibrationEnabled && activity.isServiceReady && activity.vibrator != null) {
                activity.vibrator?.vibrate(longArrayOf(0, 30), -1)
            }

            if (activity.effectPopup != null && activity.effectPopup!!.isShowing) {
                activity.effectPopup!!.dismiss()
            }

            ShapeBuilder()
                .positiveBtn(ContextCompat.getColor(activity, R.color.btn_bg_selector))
                .negativeBtn(ContextCompat.getColor(activity, R.color.dialog_negative_bg))
                .positiveText(ContextCompat.getColor(activity, R.color.ads_color))
                .titleText(ContextCompat.getColor(activity, R.color.ads_color))
                .messageText(ContextCompat.getColor(activity, android.R.color.darker_gray))
                .build()
            // presets is captured here, and the dialog callbacks below index this list with the
            // same position rather than reading eqPresets again.
            val presets = activity.eqPresets
            if (presets != null) {
                activity.confirmDialog = ConfirmDialog(activity, presets[position].presetName)
                activity.confirmDialog!!.show()
                activity.confirmDialog!!.setListener(object : PresetDialog.Listener() {
                    override fun onDelete(callBack: PresetDialog.Callback) {
                        super.onDelete(callBack)
                        // Deletion runs on IO, and deletePresetClickCoroutine receives the dialog
                        // callback.
                        CoroutineScope(Dispatchers.IO)
                            .launch {
                                deletePresetClickCoroutine(activity, presets, position, callBack)
                            }
                    }

                    override fun onRename(newName: String, callBack: PresetDialog.Callback) {
                        super.onRename(newName, callBack)
                        // A rename to the same name does nothing.
                        if (!TextUtils.equals(newName, presets[position].presetName)) {
                            // oldName is the label text before any change and is passed on to the
                            // update coroutine.
                            val oldName = activity.presetNameView?.text.toString()
                            // The label, currentPresetName and the service name follow the new
                            // name only when the label shows the renamed preset; the dirty flag is
                            // then cleared.
                            if (activity.presetNameView?.text == presets[position].presetName) {
                                activity.presetNameView?.setText(newName)
                                activity.currentPresetName = newName
                                try {
                                    activity.equalizerService?.setPresetName(activity.currentPresetName)
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                }
                                activity.setPresetDirty(false)
                            }
                            // The new name is stored on IO whether or not the label changed.
                            CoroutineScope(Dispatchers.IO)
                                .launch {
                                    updatePresetClickCoroutine(
                                        activity,
                                        presets,
                                        position,
                                        newName,
                                        callBack,
                                        oldName
                                    )
                                }
                        }
                    }
                })
            }
            // Returning false reports the long press as not consumed.
            return false
        }
    }
}
