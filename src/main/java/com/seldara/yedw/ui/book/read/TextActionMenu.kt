/*
 * A popup built in code with two text items. Each click reports the item's id through
 * onMenuItemSelected and then calls onCancelSelect, in that order. show measures the content
 * first, because the popup has no size before it is shown, and places the menu at the selection's
 * start x.
 */
package com.seldara.yedw.ui.book.read

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.lapian.cleanphone.R

/** The menu over selected text: replace and purify, reported to [callBack] by their ids. */
class TextActionMenu(private val context: Context, private val callBack: CallBack) :
    PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    init {
        val root = LinearLayout(context).apply { setBackgroundColor(Color.DKGRAY) }
        listOf(R.id.menu_replace to R.string.replace, R.id.menu_purify to R.string.purify).forEach { (id, title) ->
            root.addView(TextView(context).apply {
                this.id = id
                setText(title)
                setTextColor(Color.WHITE)
                setPadding(24, 16, 24, 16)
                setOnClickListener {
                    callBack.onMenuItemSelected(id)
                    callBack.onCancelSelect()
                }
            })
        }
        contentView = root
        isOutsideTouchable = false
    }

    /** Shows above the selection's start when there is room, else below its end. */
    fun show(anchor: View, windowHeight: Int, startX: Int, startTopY: Int, startBottomY: Int, endX: Int, endBottomY: Int) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val menuHeight = contentView.measuredHeight
        // Example: with a 120 px menu, startTopY 300 gives y 180. With startTopY 100 the menu goes
        // below to endBottomY, capped at windowHeight - 120 so it stays inside the window.
        val y = if (startTopY - menuHeight > 0) startTopY - menuHeight else (endBottomY).coerceAtMost(windowHeight - menuHeight)
        showAtLocation(anchor, Gravity.TOP or Gravity.START, startX, y)
    }

    interface CallBack {
        fun selectedText(): String
        fun onMenuItemSelected(itemId: Int): Boolean
        fun onCancelSelect()
    }
}
