/*
 * Both functions resolve through ContextCompat.getDrawable, which honours the context's theme, and
 * pass its nullable result through unchanged.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** Loads a drawable resource; the views call it under both names. */
object DrawableLoader {
    @JvmStatic
    fun load(context: Context, resId: Int): Drawable? = ContextCompat.getDrawable(context, resId)

    @JvmStatic
    fun getDrawable(context: Context, resId: Int): Drawable? = load(context, resId)
}
