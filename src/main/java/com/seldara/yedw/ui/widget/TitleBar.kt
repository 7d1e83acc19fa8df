package com.seldara.yedw.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import util.DimenUtil

/** A screen's top bar; under a full-screen window it keeps clear of the status bar. */
class TitleBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /** Pads the top by the status bar's height when full screen, not in multi-window mode. */
    fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean, fullScreen: Boolean) {
        val top = if (fullScreen && !isInMultiWindowMode) DimenUtil.statusBarHeight(context) else 0
        setPadding(paddingLeft, top, paddingRight, paddingBottom)
    }
}
