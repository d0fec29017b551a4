/*
 * Shows a short toast and briefly fades the anchor view, if one is given.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.widget.Toast

/** Tells the user that a control waits for its switch to be turned on. */
object EnableHintHelper {
    enum class HintType { EQ }

    /** Shows the hint and flashes the switch that enables the control. */
    @JvmStatic
    fun showHint(activity: Activity, anchor: View?, type: HintType) {
        // Nothing is shown once the activity is finishing.
        if (activity.isFinishing) return
        Toast.makeText(activity, R.string.enable_hint_eq, Toast.LENGTH_SHORT).show()
        // Fades to 30% opacity, then the end action fades back to full, giving one flash. A null
        // anchor skips the flash.
        anchor?.animate()?.alpha(0.3f)?.withEndAction { anchor.animate().alpha(1f) }
    }
}
