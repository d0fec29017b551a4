package unnamed

object MathUtils {
    @JvmStatic
    fun atLeast(value: Int, min: Int): Int = if (value < min) min else value
}
