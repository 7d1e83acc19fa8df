/*
 * Draws one TextPage: a header with the title cut to fit beside the time and battery, then the
 * lines shifted by pageOffset, then the 1-based page number in the footer. Line geometry (lineTop,
 * lineBase) is measured from the bottom of the header. The text area given to ChapterProvider is
 * the view minus the padding on both sides and minus the header and footer. A selection is two
 * (line, char) pairs with the end char included. Each change goes through upSelected, which
 * reports cursor positions to the activity and redraws, and setContent clears the selection.
 */
package com.seldara.yedw.ui.book.read.page

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.ui.book.read.page.entities.TextPage
import com.seldara.yedw.utils.getActivity
import kotlinx.coroutines.CoroutineScope
import provider.ChapterProvider
import provider.TextPageFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One page: the header (chapter title, clock, battery), the page's lines and the footer (page
 * number). A selection runs from (line, char) [selectStart] to [selectEnd] of [textPage].
 */
class ContentTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val callBack: CallBack? get() = getActivity(this) as? CallBack
    private val tipPaint = Paint().apply { isAntiAlias = true }
    private val selectPaint = Paint().apply { color = 0x5533B5E5 }
    private val aloudPaint = Paint().apply { color = 0x33FF9800 }
    /**
     * Starts as an empty page, so drawing works before any content is set.
     */
    var textPage: TextPage = TextPage(0, "", emptyList(), 0)
        private set
    var msg: String? = null
    var battery = 100
    /** Scroll offset of the page, px (auto page in scroll mode). */
    var pageOffset = 0
        private set
    private var selectStart: Pair<Int, Int>? = null
    private var selectEnd: Pair<Int, Int>? = null

    /**
     * Header and footer are each twice the content text size: 20 px text gives 40 px each.
     */
    val headerHeight: Int get() = (ChapterProvider.contentPaint.textSize * 2).toInt()
    private val footerHeight: Int get() = headerHeight
    /**
     * paddingLeft is in dp and is applied on both sides.
     */
    private val paddingH: Int get() = (ReadBookConfig.paddingLeft * resources.displayMetrics.density).toInt()

    val selectedText: String
        get() {
            val start = selectStart ?: return ""
            val end = selectEnd ?: return ""
            val builder = StringBuilder()
            for (i in start.first..end.first) {
                val line = textPage.lines.getOrNull(i) ?: continue
                val from = if (i == start.first) start.second else 0
                val to = if (i == end.first) (end.second + 1).coerceAtMost(line.text.length) else line.text.length
                if (from < to) builder.append(line.text, from, to)
            }
            return builder.toString()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        upViewSize()
    }

    /** Gives ChapterProvider the text area left by the header and footer at the current style. */
    fun upViewSize() {
        ChapterProvider.upStyle()
        ChapterProvider.upViewSize(width - 2 * paddingH, height - headerHeight - footerHeight)
    }

    fun setContent(page: TextPage, resetPageOffset: Boolean = true) {
        textPage = page
        // The offset survives only when resetPageOffset is false; any selection is cleared either
        // way.
        if (resetPageOffset) pageOffset = 0
        cancelSelect()
        invalidate()
    }

    fun scroll(offset: Int) {
        pageOffset += offset
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        tipPaint.color = ChapterProvider.contentPaint.color
        // The tip text is 0.6 of the content text size, with its baseline 0.6 of the way down the
        // header.
        tipPaint.textSize = ChapterProvider.contentPaint.textSize * 0.6f
        val tipY = headerHeight * 0.6f
        val time = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        val tip = "$time  $battery%"
        // Example: width 1080, padding 40, a 150 px tip and text size 24 leave 1080 - 80 - 150 -
        // 24 = 826 px for the title. breakText counts the chars that fit, and a negative width is
        // clamped to 0, which draws no title.
        val titleWidth = width - 2 * paddingH - tipPaint.measureText(tip) - tipPaint.textSize // ends before the tip
        canvas.drawText(textPage.title, 0, tipPaint.breakText(textPage.title, true, titleWidth.coerceAtLeast(0f), null), paddingH.toFloat(), tipY, tipPaint)
        canvas.drawText(tip, width - paddingH - tipPaint.measureText(tip), tipY, tipPaint)
        // The message is shown only on a page with no lines, just below the header.
        msg?.takeIf { textPage.lines.isEmpty() }?.let {
            canvas.drawText(it, paddingH.toFloat(), headerHeight + tipPaint.textSize * 2, tipPaint)
        }
        val top = headerHeight.toFloat() + pageOffset
        textPage.lines.forEachIndexed { i, line ->
            val paint = if (line.isTitle) ChapterProvider.titlePaint else ChapterProvider.contentPaint
            // Selection and read-aloud highlights are drawn before the text so the text stays on
            // top of them.
            drawSelection(canvas, i, top + line.lineTop, top + line.lineBase, line.text, paint)
            if (line.isReadAloud) canvas.drawRect(paddingH.toFloat(), top + line.lineTop, width - paddingH.toFloat(), top + line.lineBase, aloudPaint)
            canvas.drawText(line.text, paddingH.toFloat(), top + line.lineBase, paint)
        }
        // textPage.index is 0-based and is shown 1-based, right-aligned 0.4 footer heights above
        // the bottom.
        canvas.drawText("${textPage.index + 1}", width - paddingH - tipPaint.measureText("${textPage.index + 1}"),
            height - footerHeight * 0.4f, tipPaint)
    }

    private fun drawSelection(canvas: Canvas, lineIndex: Int, top: Float, bottom: Float, text: String, paint: Paint) {
        val start = selectStart ?: return
        val end = selectEnd ?: return
        if (lineIndex < start.first || lineIndex > end.first) return
        val from = if (lineIndex == start.first) start.second else 0
        val to = if (lineIndex == end.first) (end.second + 1).coerceAtMost(text.length) else text.length
        if (from >= to) return
        // The highlight starts after the width of the chars before from and spans the chars from
        // until to.
        val left = paddingH + paint.measureText(text, 0, from)
        canvas.drawRect(left, top, left + paint.measureText(text, from, to), bottom, selectPaint)
    }

    /** The (line, char) under view point ([x], [y]); null off the text. */
    fun charAt(x: Float, y: Float): Pair<Int, Int>? {
        val top = headerHeight.toFloat() + pageOffset
        // Takes the last line whose top is at or above y, then rejects a y farther below the
        // baseline than the line's own height: top 0 and base 30 accept y up to 60.
        val lineIndex = textPage.lines.indexOfLast { y >= top + it.lineTop }
        if (lineIndex < 0 || y > top + textPage.lines[lineIndex].lineBase * 2 - textPage.lines[lineIndex].lineTop) return null
        val line = textPage.lines[lineIndex]
        val paint = if (line.isTitle) ChapterProvider.titlePaint else ChapterProvider.contentPaint
        var right = paddingH.toFloat()
        // Adds char widths from the left padding. An x left of the padding gives char 0, and an x
        // past the end gives the last char (0 on an empty line).
        for (i in line.text.indices) {
            right += paint.measureText(line.text, i, i + 1)
            if (x < right) return lineIndex to i
        }
        return lineIndex to (line.text.length - 1).coerceAtLeast(0)
    }

    /** Selects the char at view point ([x], [y]); false off the text. */
    fun selectAt(x: Float, y: Float): Boolean {
        val pos = charAt(x, y) ?: return false
        selectStart = pos
        selectEnd = pos
        upSelected()
        return true
    }

    /** Moves the selection to start at line [lineIndex], char [charIndex] ([relativePage] 0 = this page). */
    fun selectStartMoveIndex(relativePage: Int, lineIndex: Int, charIndex: Int) {
        if (textPage.lines.getOrNull(lineIndex) == null) return
        selectStart = lineIndex to charIndex
        // With no end, or an end before the new start, the end collapses onto the start, so start
        // never comes after end.
        if (selectEnd.let { it == null || it.first < lineIndex || (it.first == lineIndex && it.second < charIndex) }) {
            selectEnd = selectStart
        }
        upSelected()
    }

    fun selectStartMove(rawX: Float, rawY: Float) {
        // A point off the text leaves the selection as it is.
        val pos = charAtRaw(rawX, rawY) ?: return
        selectStart = pos
        upSelected()
    }

    fun selectEndMove(rawX: Float, rawY: Float) {
        val pos = charAtRaw(rawX, rawY) ?: return
        selectEnd = pos
        upSelected()
    }

    private fun charAtRaw(rawX: Float, rawY: Float): Pair<Int, Int>? {
        val location = IntArray(2)
        // Subtracting the view's screen position turns raw touch coordinates into the view
        // coordinates that charAt expects.
        getLocationOnScreen(location)
        return charAt(rawX - location[0], rawY - location[1])
    }

    private fun upSelected() {
        val start = selectStart ?: return
        val end = selectEnd ?: return
        val top = headerHeight.toFloat() + pageOffset
        val startLine = textPage.lines[start.first]
        val endLine = textPage.lines[end.first]
        val startPaint = if (startLine.isTitle) ChapterProvider.titlePaint else ChapterProvider.contentPaint
        val endPaint = if (endLine.isTitle) ChapterProvider.titlePaint else ChapterProvider.contentPaint
        // The start cursor sits at the left edge of the start char and spans its line.
        callBack?.upSelectedStart(
            paddingH + startPaint.measureText(startLine.text, 0, start.second),
            top + startLine.lineTop, top + startLine.lineBase
        )
        // The end cursor sits at the right edge of the end char, on its baseline: end char 4
        // measures text 0 until 5.
        callBack?.upSelectedEnd(
            paddingH + endPaint.measureText(endLine.text, 0, (end.second + 1).coerceAtMost(endLine.text.length)),
            top + endLine.lineBase
        )
        invalidate()
    }

    fun cancelSelect() {
        selectStart = null
        selectEnd = null
        (getActivity(this) as? ReadView.CallBack)?.hideSelectCursor()
        invalidate()
    }

    interface CallBack {
        val pageFactory: TextPageFactory
        val selectingText: Boolean
        fun upSelectedStart(x: Float, top: Float, bottom: Float)
        fun upSelectedEnd(x: Float, y: Float)
        fun onCancelSelect()
        fun showTextActionMenu()
        fun headerHeight(): Int
        fun isScroll(): Boolean
        fun getScope(): CoroutineScope
    }
}
