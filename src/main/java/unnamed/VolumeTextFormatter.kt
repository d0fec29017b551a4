/*
 * Shows the step as a plain number; for example, 7 becomes "7".
 */
package unnamed

/** The music volume step as shown beside its bar. */
object VolumeTextFormatter {
    @JvmStatic
    fun format(progress: Int): CharSequence = progress.toString()
}
