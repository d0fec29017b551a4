/*
 * Returns null for a null drawable, and otherwise the same mutated drawable, now tinted with
 * color.
 */
package unnamed

import android.graphics.drawable.Drawable

object DrawableTinter {
    /** Tints a mutated copy, so other users of the same resource keep their colour. */
    @JvmStatic
    fun tint(drawable: Drawable?, color: Int): Drawable? = drawable?.mutate()?.also { it.setTint(color) }
}
