/*
 * Draws a vertical scroll bar as a thin full-height track plus a thumb placed by thumbOffset and
 * thumbLength, which callers set in pixels. Changing those fields does not redraw the view by
 * itself. Callers can post hideRunnable to fade the bar out.
 */
package com.seldara.yedw.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.lapian.cleanphone.R
import util.DimenUtil

class MyScrollBar(context: Context, attrs: AttributeSet) : View(context, attrs) {
    var thumbDrawable =
        ContextCompat.getDrawable(this.context, R.drawable.scroll_bar)

    // 滚动条轨道线
    var trackDrawable =
        ContextCompat.getDrawable(this.context, R.drawable.scraoll_track)

    // 滚动条宽度
    var thumbWidth: Int = DimenUtil.dpToPx(context, 10.0)

    // 轨道宽度
    var trackWidth: Int = DimenUtil.dpToPx(context, 2.0)

    /**
     * With thumbOffset this sets the thumb bounds; offset 40 and length 120 draw it from y=40 to
     * y=160.
     */
    var thumbLength = 0
    var thumbOffset = 0
    var fadeAnimator: ObjectAnimator? = null
    val hideRunnable: Runnable = Runnable { fadeOut() }

    private fun fadeOut() {
        // When the view is not shown, no animator is created and alpha stays as it is.
        if (isShown) {
            fadeAnimator = ObjectAnimator.ofFloat(
                this@MyScrollBar,
                "alpha",
                alpha,
                0f
            )
                .setDuration(500)
            fadeAnimator?.start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // 滚动条顶部位置是对应的偏移位置和长度
        val thumbTop = thumbOffset
        val thumbBottom = thumbTop + thumbLength

        // 绘制滚动轨道线
        trackDrawable?.setBounds(
            DimenUtil.dpToPx(context, 4.0),
            0,
            DimenUtil.dpToPx(context, 4.0) + trackWidth,
            measuredHeight
        )
        trackDrawable?.draw(canvas)

        // 绘制Thumb
        thumbDrawable?.setBounds(0, thumbTop, thumbWidth, thumbBottom)
        thumbDrawable?.draw(canvas)
    }
}
