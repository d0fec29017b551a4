/*
 * Refreshes the equalizer screen from shared EQActivity state. eqPresets is written first so that
 * createBandViews and loadBandLevels can read it, and then every band bar and the power icon are
 * set to match the service's enabled flag.
 */
package kx.com.app.equalizer

import android.os.RemoteException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads presets from presetRepository on the calling dispatcher, then rebuilds the bands and syncs
 * enabled state on Main.
 */
class IntentReceiveCoroutine(private val activity: EQActivity) {

    suspend fun run() {
        val config = activity.presetRepository
        // A null presetRepository leaves eqPresets null.
        activity.eqPresets = config?.presetList()
        // Views are only touched inside this Main block, so the preset load before it can run on a
        // background dispatcher.
        withContext(Dispatchers.Main) {
            activity.createBandViews()
            activity.loadBandLevels(true)
            try {
                // With no service, the bars and the power icon keep whatever state createBandViews
                // left them in.
                if (activity.equalizerService != null) {
                    // The RemoteException catch covers this read; if it throws, no bar or icon is
                    // updated.
                    if (activity.equalizerService!!.isEnabled) {
                        val bars = activity.bandBars
                        if (bars != null) {
                            for (bar in bars) {
                                // Both flags are set on each bar, and null entries in bandBars are
                                // skipped.
                                bar?.setEnable(true)
                                bar?.setEqEnable(true)
                            }
                        }
                        if (activity.powerButton != null) {
                            activity.powerButton!!.setImageResource(R.drawable.common_power_on)
                        }
                    } else {
                        val bars = activity.bandBars
                        if (bars != null) {
                            for (bar in bars) {
                                if (bar != null) {
                                    bar.setEnable(false)
                                }
                                if (bar != null) {
                                    bar.setEqEnable(false)
                                }
                            }
                        }
                        if (activity.powerButton != null) {
                            activity.powerButton!!.setImageResource(R.drawable.common_power_off)
                        }
                    }
                }
            } catch (e: RemoteException) {
                // The error is only logged, and the rebuilt bands stay without an enabled sync.
                e.printStackTrace()
            }
        }
    }
}
