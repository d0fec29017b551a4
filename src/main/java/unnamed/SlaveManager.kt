/*
 * A process-wide singleton that remembers one attached service and whether that service should
 * publish. setSlaveEnabled() makes the service refresh its widget only when publishing is on.
 */
package unnamed

import android.content.Context

/**
 * Links the running equalizer service to the rest of the app: once the effects are switched on or
 * off, it has the service publish the new state (its notification and status broadcast).
 */
class SlaveManager private constructor() {
    private var service: EqualizerBaseService? = null
    private var publish = false

    fun attach(service: EqualizerBaseService, publish: Boolean) {
        this.service = service
        this.publish = publish
    }

    fun detach(service: BaseService) {
        // Compared by identity, so detaching a service other than the attached one leaves the
        // attached one in place.
        if (this.service === service) {
            this.service = null
        }
    }

    /** Called with the effects' new state, once it is set. */
    fun setSlaveEnabled(context: Context, enabled: Boolean) {
        val attached = service
        // Runs only when publishing is on and the given context is the very service that is
        // attached; otherwise nothing happens.
        if (publish && attached === context) {
            attached.onUpdateWidget()
        }
    }

    companion object {
        private val instance = SlaveManager()

        @JvmStatic
        fun get(): SlaveManager = instance
    }
}
