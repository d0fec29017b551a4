package com.fenvaro.eqlibrary.view

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

/** The horizontal scroll view around the row of band sliders. */
class EqScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs)
