package com.seldara.yedw.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** A horizontal bar of the read percentage (0..100, tenths kept to the nearest whole step). */
class ReadProgressBar(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {

    init {
        max = 100
    }

    fun setProgress(percent: Float) {
        progress = Math.round(percent)
    }
}
