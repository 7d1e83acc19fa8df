/*
 * A self-drawn Checkable view. Its state is one boolean that clicks flip through performClick,
 * toggle and setChecked. onDraw paints a rounded track in the state's colour, with a white knob at
 * the matching end.
 */
package com.seldara.yedw.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.widget.Checkable
import util.DimenUtil

/** An on/off switch: a tap flips it, and the listener hears every change of [isChecked]. */
class SwitchButton(context: Context, attrs: AttributeSet?) : View(context, attrs), Checkable {
    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(view: SwitchButton, isChecked: Boolean)
    }

    private var checked = false
    private var listener: OnCheckedChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        isClickable = true
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun isChecked(): Boolean = checked

    override fun setChecked(checked: Boolean) {
        // Setting the value it already has returns early, so there is no redraw and no listener
        // call.
        if (this.checked == checked) return
        this.checked = checked
        invalidate()
        // The listener runs after the new state is stored, so reading isChecked inside it gives
        // the new value.
        listener?.onCheckedChanged(this, checked)
    }

    override fun toggle() {
        // This goes through setChecked, so a toggle also notifies the listener.
        isChecked = !checked
    }

    override fun performClick(): Boolean {
        // The state flips before super.performClick, so any OnClickListener on the view sees the
        // new state.
        toggle()
        return super.performClick()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 46 × 26 dp, but resolveSize lets an exact parent size win, or a smaller at-most
        // limit.
        setMeasuredDimension(
            resolveSize(DimenUtil.dpToPx(context, 46.0), widthMeasureSpec),
            resolveSize(DimenUtil.dpToPx(context, 26.0), heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        rect.set(0f, 0f, width.toFloat(), h)
        paint.color = if (checked) Color.parseColor("#2F7DE1") else Color.parseColor("#CACACA")
        // A corner radius of half the height makes the track's ends full semicircles.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        paint.color = Color.WHITE
        // The knob's centre sits half a height from the chosen edge, and its radius is 3 px less
        // than that. For example, at 52 × 26 px the knob is at x 13 or 39 with radius 10.
        val cx = if (checked) width - h / 2 else h / 2
        canvas.drawCircle(cx, h / 2, h / 2 - 3, paint)
    }
}
