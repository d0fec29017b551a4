package unnamed

import android.content.BroadcastReceiver
import android.content.Context

/** Registers the screen's receiver for MusicActions' three actions (MusicReceiverRegistry.registerSelf). */
class MusicReceiverHelper {
    private val registry = MusicReceiverRegistry()

    fun register(context: Context, receiver: BroadcastReceiver?) = registry.registerSelf(context, receiver)

    fun unregister(context: Context, receiver: BroadcastReceiver) = registry.unregisterSelf(context, receiver)
}
