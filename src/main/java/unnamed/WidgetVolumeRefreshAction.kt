/*
 * Wraps a single call to the service's onProgressUpdated as a suspendable step.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

internal class WidgetVolumeRefreshAction(
    private val service: EqualizerBaseService
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        service.onProgressUpdated()
    }
}
