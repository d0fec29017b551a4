/*
 * Each check reads Build fields afresh on every call. The checks are an SDK level below P (Android
 * 9), a fixed word in the display string, a manufacturer from a fixed set, and one manufacturer
 * matched ignoring case. A device can pass several of them.
 */
package unnamed

import android.os.Build

/** Devices whose loudness effect must be enabled again after it moves to a player's session. */
object DeviceCompat {
    @JvmStatic
    fun isLegacyAudioRom(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.P

    @JvmStatic
    fun isCustomAudioRom(): Boolean = Build.DISPLAY.contains("lineage", ignoreCase = true)

    @JvmStatic
    fun isVendorAudioRom(): Boolean =
        Build.MANUFACTURER.lowercase() in setOf("xiaomi", "huawei", "honor", "oppo", "vivo", "realme", "oneplus")

    @JvmStatic
    fun isRestrictedAudioRom(): Boolean = Build.MANUFACTURER.equals("samsung", ignoreCase = true)
}
