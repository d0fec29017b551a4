/*
 * A text view set up once in init to keep one line and scroll its text as an endless marquee.
 */
package com.fenvaro.eqlibrary.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A single line that scrolls when the text is wider than the view, e.g. a long preset name. */
class MarqueeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the marquee forever rather than a fixed number of times.
        marqueeRepeatLimit = -1
        // the marquee only runs while the view is selected or focused
        isSelected = true
    }
}
