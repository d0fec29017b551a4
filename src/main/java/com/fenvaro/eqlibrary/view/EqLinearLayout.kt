package com.fenvaro.eqlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The row that holds one slider per band. */
class EqLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
