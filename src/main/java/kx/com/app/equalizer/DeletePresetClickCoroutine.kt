/*
 * Deletes the preset at a list position through the activity's presetRepository, then updates the
 * screen on the main thread and reports the outcome to the dialog callback.
 */
package kx.com.app.equalizer

import unnamed.PresetDialog
import unnamed.PresetItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun deletePresetClickCoroutine(
    activity: EQActivity,
    arrayList: MutableList<PresetItem>,
    position: Int,
    callback: PresetDialog.Callback,
) {
    with(activity) {
        val value = (presetRepository?.delete(arrayList[position].getId()))
        // A missing presetRepository or zero deleted rows counts as failure.
        if ((value != null) && value > 0) {
            withContext(Dispatchers.Main) {
                // If the deleted preset is the one on screen, the name falls back to the flat
                // preset, the service is told, and the preset is marked dirty.
                if (presetNameView?.text == arrayList[position].getName()) {
                    presetNameView?.setText(R.string.string_flat)
                    currentPresetName = getString(R.string.string_flat)
                    // Service errors are only logged, so the list update still runs.
                    try {
                        equalizerService?.setPresetName(currentPresetName)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    setPresetDirty(true)
                }
                // This runs after the name check because that check reads arrayList[position].
                arrayList.removeAt(position)
                callback.finish(true)
            }
        } else withContext(Dispatchers.Main) { callback.finish(false) }
    }
}
