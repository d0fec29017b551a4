/*
 * Each setter stores one colour and returns the same builder, so calls chain before create; a
 * colour never set stays 0, which is fully transparent.
 */
package unnamed

/**
 * Builds the boost panel's ColorScheme: the thumb colour paints the bars' track, the secondary
 * text colour their disabled fill.
 */
class BoostThemeBuilder {
    private var background = 0
    private var progress = 0
    private var thumb = 0
    private var text = 0
    private var secondaryText = 0

    fun backgroundColor(color: Int) = apply { background = color }

    fun progressColor(color: Int) = apply { progress = color }

    fun thumbColor(color: Int) = apply { thumb = color }

    fun textColor(color: Int) = apply { text = color }

    fun secondaryTextColor(color: Int) = apply { secondaryText = color }

    /**
     * Colours go to ColorScheme in its constructor's order, with secondaryText third and thumb
     * fourth.
     */
    fun create(): ColorScheme = ColorScheme(background, progress, secondaryText, thumb, text)
}
