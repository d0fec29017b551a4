// Stand-in for the promotion library's interstitial ad callback (ads can't be had here).
package unnamed

interface InterstitialCallback {
    fun onAdClosed()

    fun onAdShown()
}
