/*
 * init copies whether LayoutDirectionHelper reports right-to-left into EqLayoutConfig's reversed
 * flag; a later change of direction is not picked up unless init runs again.
 */
package kx.com.app.equalizer

import unnamed.EqLayoutConfig
import unnamed.LayoutDirectionHelper

/** Settles what the screen's layout follows for this run: the band order of the locale. */
object AppStartup {
    fun init() {
        EqLayoutConfig.getInstance().setReversed(LayoutDirectionHelper.isRtl())
    }
}
