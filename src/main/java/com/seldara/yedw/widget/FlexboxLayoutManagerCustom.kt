package com.seldara.yedw.widget

import android.content.Context
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager

/** Lays chips out in rows, left to right, wrapping onto at most [maxLines] rows. */
class FlexboxLayoutManagerCustom(context: Context, maxLines: Int) :
    FlexboxLayoutManager(context, FlexDirection.ROW, FlexWrap.WRAP) {
    init {
        maxLine = maxLines
    }
}
