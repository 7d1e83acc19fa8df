package com.seldara.yedw.ui.widget.recycler

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/** A list footer: a spinner while the next page loads; [hasMore] tells whether one may follow. */
class LoadMoreView(context: Context) : FrameLayout(context) {
    var hasMore = true

    private val progress = ProgressBar(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun stopLoad() {
        progress.visibility = GONE
    }
}
