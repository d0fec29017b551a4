// Stand-ins for the ads/promotion library's clean-up calls, made when the main screen closes:
// CacheHelper drops its cached promotion art, ReleaseHelper its loaded ads. Here nothing is loaded.
package unnamed

object CacheHelper {
    @JvmStatic
    fun clear() {}
}

object ReleaseHelper {
    @JvmStatic
    fun releaseAll() {}
}
