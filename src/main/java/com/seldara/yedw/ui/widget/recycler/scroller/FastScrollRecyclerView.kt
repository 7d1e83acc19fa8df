package com.seldara.yedw.ui.widget.recycler.scroller

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list with a draggable scroll thumb: RecyclerView's own fast scroller, switched on in the layout
 * (`app:fastScrollEnabled` with its thumb and track drawables).
 */
class FastScrollRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs)
