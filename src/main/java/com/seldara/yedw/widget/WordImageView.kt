/*
 * Draws the image as usual, then centres the view's contentDescription over it in white; with no
 * description only the image is drawn.
 */
package com.seldara.yedw.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An icon button's placeholder: its image with its word (contentDescription) written over it in white. */
class WordImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val word = contentDescription ?: return
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        // Takes the smaller of 60% of the inner height and 95% of the inner width split per
        // character. For example, 100 × 40 px with a four-character word gives min(24, 23.75).
        paint.textSize = minOf(h * 0.6f, w * 0.95f / word.length)
        // Ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyphs sit centred on the middle.
        val y = paddingTop + h / 2f - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(word, 0, word.length, paddingLeft + w / 2f, y, paint)
    }
}
