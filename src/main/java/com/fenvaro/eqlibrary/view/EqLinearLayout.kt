/*
 * A row that forces every added child to an equal share of its width, whatever layout params the
 * child arrives with.
 */
package com.fenvaro.eqlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

/** The row that holds one slider per band: the sliders share its width equally. */
class EqLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        // Width becomes 0 with weight 1 and only the height survives, so margins and gravity are
        // dropped; e.g. four sliders in a 400 px row get 100 px each.
        super.addView(child, index, LayoutParams(0, params.height, 1f))
    }
}
