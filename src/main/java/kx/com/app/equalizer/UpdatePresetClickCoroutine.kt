package kx.com.app.equalizer

import android.os.RemoteException
import unnamed.PresetDialog
import unnamed.PresetItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun updatePresetClickCoroutine(
    activity: EQActivity,
    arrayList: MutableList<PresetItem>,
    position: Int,
    text: String?,
    callback: PresetDialog.Callback,
    oldName: String
) {
    with(activity) {
        val value = (presetRepository?.update(arrayList[position].getId(), text))

        // A missing presetRepository or a non-positive update count counts as failure.
        if ((value != null) && value > 0) {
            // The list is reloaded from presetRepository so that it shows the new name.
            eqPresets = presetRepository?.loadPresets()
            withContext(Dispatchers.Main) {
                callback.finish(true)
            }
        } else {
            withContext(Dispatchers.Main) {
                // On failure, the view and service tag go back to oldName, because they may
                // already show the new text.
                presetNameView?.text = oldName
                currentPresetName = presetNameView?.text.toString()
                try {
                    equalizerService?.setPresetName(currentPresetName)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
                callback.finish(false)
            }
        }
    }
}
