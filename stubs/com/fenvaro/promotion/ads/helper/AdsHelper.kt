// Stand-in for the promotion library's ads helper (banner, interstitial and app-open ads from an
// ad service that can't be had here). It serves no ad: every gated action runs at once.
package com.fenvaro.promotion.ads.helper

import android.app.Activity
import android.app.Application
import android.widget.LinearLayout
import unnamed.InterstitialCallback

class AdsHelper private constructor() {

    /** Whether an interstitial is already loaded: never. */
    fun h0(): Boolean = false

    /** Would preload an interstitial; none is loaded. */
    fun M(activity: Activity) {}

    /**
     * Would show an interstitial and call back when it closes. Returns false (no ad shown), so the
     * caller runs its action at once.
     */
    fun E0(activity: Activity, placement: String, showIfLoaded: Boolean, callback: InterstitialCallback): Boolean = false

    /** Would show an app-open ad on return to the app; none. */
    fun F0(activity: Activity) {}

    /** Would load a banner into container; none. */
    fun D(activity: Activity, container: LinearLayout) {}

    /** Would release the banner in container. */
    fun T(container: LinearLayout) {}

    companion object F {
        private var instance: AdsHelper? = null

        fun a(application: Application): AdsHelper = instance ?: AdsHelper().also { instance = it }
    }
}
