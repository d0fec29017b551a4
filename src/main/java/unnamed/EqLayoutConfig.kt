/*
 * A process-wide flag held by one eagerly created instance. getInstance always returns that
 * instance, and the flag reads false until setReversed changes it.
 */
package unnamed

/**
 * How the band row is laid out. Reversed, the bands run from the highest to the lowest, so that a
 * right-to-left reader meets the lowest band first. AppStartup sets it when the app starts.
 */
class EqLayoutConfig private constructor() {
    private var reversed = false

    fun isReversed(): Boolean = reversed

    fun setReversed(reversed: Boolean) {
        this.reversed = reversed
    }

    companion object {
        private val instance = EqLayoutConfig()

        @JvmStatic
        fun getInstance(): EqLayoutConfig = instance
    }
}
