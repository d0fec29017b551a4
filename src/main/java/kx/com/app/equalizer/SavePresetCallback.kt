/*
 * Takes a name from an option dialog and saves the current band levels as a new preset under it.
 * The work runs in a new coroutine on the Default dispatcher. A positive insert id puts the preset
 * at the front of eqPresets, and the main thread then switches the shown name, the service and the
 * dirty flag to it. Any other result reports false to the dialog callback.
 */
package kx.com.app.equalizer

import android.os.RemoteException
import unnamed.OptionDialog
import unnamed.PresetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SavePresetCallback(private val parent: EQActivity) : OptionDialog.Listener() {
    override fun onRename(newName: String, callBack: OptionDialog.Callback) {
        super.onRename(newName, callBack)

        CoroutineScope(Dispatchers.Default).launch {
            var preset = PresetItem()

            preset.setName(newName)
            preset.let {
                parent.bandBars?.let { bars ->
                    for (i in bars.indices) {
                        // Band i takes bar i's dbValue, and a null bar stores 0. With no bandBars,
                        // the preset keeps its default levels.
                        it.setBandLevel(i, bars[i]?.dbValue ?: 0)
                    }
                }
            }

            // A missing presetRepository gives id 0 and is handled as a failed insert.
            val id = parent.presetRepository?.insert(preset) ?: 0

            if (id > 0) {
                preset.setId(id)
                parent.eqPresets?.add(0, preset)

                withContext(Dispatchers.Main) {
                    parent.presetNameView?.text = newName
                    parent.currentPresetName = newName

                    try {
                        parent.equalizerService?.setPresetName(parent.currentPresetName)
                    } catch (e: RemoteException) {
                        e.printStackTrace()
                    }

                    parent.setPresetDirty(false)
                    callBack.finish(true)
                }
            } else {
                withContext(Dispatchers.Main) {
                    callBack.finish(false)
                }
            }
        }
    }
}
