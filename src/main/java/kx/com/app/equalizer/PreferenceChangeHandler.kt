/*
 * Copies one changed preference into the matching EQActivity field or the static auto-start
 * setting; unknown keys are ignored.
 */
package kx.com.app.equalizer

class PreferenceChangeHandler(
    private val key: String,
    private val activity: EQActivity
) {
    fun run() {
        when (key) {
            "enable_vibration" -> {
                // Defaults to true: with prefs null, null != false gives true, whereas the other
                // keys fall back to false.
                activity.vibrationEnabled = activity.prefs?.getBoolean("enable_vibration", true) != false
            }
            "start_equalizer_from_notification" -> {
                activity.startFromNotification = activity.prefs?.getBoolean("start_equalizer_from_notification", false) == true
            }
            "start_equalizer_first" -> {
                activity.startFirst = activity.prefs?.getBoolean("start_equalizer_first", false) == true
            }
            "auto_start_on_boot" -> {
                EQActivity.setAutoStart(activity.prefs?.getBoolean("auto_start_on_boot", false) == true)
            }
        }
    }
}
