/*
 * Builds the screen from R.xml.settings2 on the framework PreferenceActivity, whose preferences
 * store their own values, so only one click handler is wired by hand.
 */
package kx.com.app.equalizer

import android.os.Bundle
import android.preference.PreferenceActivity
import unnamed.RoundedCornerInsets

/**
 * The app's settings: the preferences EQActivity and EQService read, in the default preferences,
 * and an edge-lighting entry that closes the screen with RESULT_EDGE_LIGHTING, on which EQActivity
 * opens the marquee dialog.
 */
class Settings2Activity : PreferenceActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.settings2)
        // Saves the display's corner radius for the marquee while its first-entry flag is set.
        RoundedCornerInsets.installRadiusListener(this)
        findPreference("edge_lighting").setOnPreferenceClickListener {
            // The result is set before finish so the caller receives 61 rather than the default
            // RESULT_CANCELED; returning true marks the click as handled.
            setResult(RESULT_EDGE_LIGHTING)
            finish()
            true
        }
    }

    companion object {
        const val RESULT_EDGE_LIGHTING = 61
    }
}
