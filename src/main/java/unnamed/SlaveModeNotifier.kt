/*
 * Carries one slave-mode flag and sends it as a broadcast limited to the app's own package. The
 * action and the extra are built from the package name.
 */
package unnamed

import android.content.Intent

/** Tells the app that slave mode (the equalizer following another app's effects) went on or off. */
class SlaveModeNotifier private constructor(private val slaveOn: Boolean) {

    fun send() {
        // Before SlaveConfig.init() runs, the context is null and nothing is sent.
        val context = SlaveConfig.getInstance().context ?: return
        context.sendBroadcast(
            Intent(context.packageName + ".action.SLAVE_MODE").setPackage(context.packageName).putExtra("slave_on", slaveOn)
        )
    }

    companion object {
        @JvmStatic
        fun of(slaveOn: Boolean): SlaveModeNotifier = SlaveModeNotifier(slaveOn)
    }
}
