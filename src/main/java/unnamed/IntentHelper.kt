/*
 * Builds an explicit intent that names the target class, so it resolves only to that component.
 */
package unnamed

import android.content.Context
import android.content.Intent

object IntentHelper {
    /** An intent for one of the app's own components: a screen or the service. */
    @JvmStatic
    fun create(context: Context, cls: Class<*>): Intent = Intent(context, cls)
}
