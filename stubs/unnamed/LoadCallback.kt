// Stand-in for the promotion library's ad load callback (ads can't be had here).
package unnamed

interface LoadCallback {
    fun onLoaded()

    fun onFailed(channel: String)
}
