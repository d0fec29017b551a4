package unnamed

/** The loudness boost's scale: the dial, the boost panel and the service's loudness gain share it. */
object BoostConfig {
    /** The largest loudness gain the boost dial and the boost panel set (the panel's own fallback). */
    @JvmStatic
    fun maxVolume(): Int = 10000

    /** A gain as the percent of the largest one, e.g. 2500 shows 25. */
    @JvmStatic
    fun displayPercent(value: Int): Int = value * 100 / maxVolume()
}
