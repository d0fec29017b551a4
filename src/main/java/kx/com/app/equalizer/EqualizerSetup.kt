/*
 * Makes sure an equalizer session exists; both methods are synchronized on this object, so two
 * calls never build at the same time.
 */
package kx.com.app.equalizer

import unnamed.SessionConfig
import unnamed.SessionHelper
import unnamed.SlaveConfig

object EqualizerSetup {

    // Builds the session when no instance is available yet
    @Synchronized
    fun initEqualizer() {
        try {
            SessionHelper.getInstance()
        } catch (e: Exception) {
            initEqualizerFallback()
        }
    }

    @Synchronized
    fun initEqualizerFallback() {
        SessionHelper.builder()
            .setConfig(SessionConfig(1))
            .setContext(SlaveConfig.getInstance().getContext())
            .build()
    }
}
