/*
 * Exercises the reader's page with real text measuring: layout at two text sizes, tap zones for
 * each hand setting, long-press selection, wheel paging and the page-turn animations. Settings are
 * changed through the real setting dialogs, whose views are bound from fragments found by tag.
 * Touch, long-press and wheel input are built as MotionEvents and dispatched to the ReadView. Time
 * moves only by idling the main looper for set durations. This fires the long-press timeout, and
 * it steps the animation frames once the Choreographer is paused.
 */
package com.seldara.yedw.ui.book.read

import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.core.view.drawToBitmap
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.lapian.cleanphone.R
import com.seldara.yedw.databinding.DialogReadBookStyleBinding
import com.seldara.yedw.databinding.DialogReadSettingBinding
import com.seldara.yedw.ui.book.read.page.ReadView
import com.seldara.yedw.ui.idleUntil
import model.ReadBook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import provider.ChapterProvider
import java.time.Duration
import kotlin.math.abs

/** The page of ReadBookActivity: its text area and header, tap zones, selection, wheel and page animations. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReadPageTest {
    @get:Rule
    val bookOnShelf = ReaderBookOnShelf()

    private fun view(r: ReadBookActivity) = r.findViewById<ReadView>(R.id.read_view)

    /**
     * Waits until the fragment with this tag has a view, then returns it. requireView fails if the
     * fragment has none.
     */
    private fun dialog(r: ReadBookActivity, tag: String): View {
        idleUntil(tag) { r.supportFragmentManager.findFragmentByTag(tag)?.view != null }
        return r.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }

    /**
     * Opens the reading settings and binds the dialog's view, so the tests can reach its switches
     * and lists by field.
     */
    private fun settings(r: ReadBookActivity) = r.showReadSetting().let { DialogReadSettingBinding.bind(dialog(r, "ReadSettingDialog")) }

    private fun click(list: RecyclerView, i: Int, long: Boolean = false) {
        // A RecyclerView row exists only once it has been laid out, so the wait is for the holder
        // at position i.
        idleUntil("row $i") { list.findViewHolderForAdapterPosition(i) != null }
        list.findViewHolderForAdapterPosition(i)!!.itemView.let { if (long) it.performLongClick() else it.performClick() }
        idleUntil("clicked") { true }
    }

    /**
     * Advances the main looper's clock by ms and runs whatever falls due in that time, so timeouts
     * and frames are reached without real waiting.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun longPress(v: ReadView) {
        val line = v.curPage.textPage.lines.first { !it.isTitle }
        // The line's top and base are measured inside the text area, so the header height is added
        // to reach view coordinates. Halfway between them lies within the line.
        val y = v.curPage.headerHeight + (line.lineTop + line.lineBase) / 2
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.width / 2f, y, 0))
        // Holds 100 ms past the long-press timeout before the release, so the press counts as
        // long.
        idle(ViewConfiguration.getLongPressTimeout() + 100L)
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, v.width / 2f, y, 0))
    }

    private fun wheel(v: ReadView, scroll: Float) {
        val p = MotionEvent.PointerProperties().apply { toolType = MotionEvent.TOOL_TYPE_MOUSE }
        // A mouse scroll event at the view centre with the vertical scroll axis set. The tests
        // expect -1 to turn forward and 1 to turn back.
        val c = MotionEvent.PointerCoords().apply { x = v.width / 2f; y = v.height / 2f; setAxisValue(MotionEvent.AXIS_VSCROLL, scroll) }
        val t = SystemClock.uptimeMillis()
        v.dispatchGenericMotionEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_SCROLL, 1, arrayOf(p), arrayOf(c), 0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0))
    }

    @Test
    fun atTextSize40And50LinesStayAboveTheFooterAndTheTitleEndsBeforeTheClock() {
        val r = reading()
        val v = view(r)
        fun check(size: Int) {
            // Every line on every page must have its base within the view height less twice the
            // header height, which leaves the footer the same room as the header.
            assertTrue("size $size", ReadBook.curTextChapter!!.pages.all { p -> p.lines.all { 2 * v.curPage.headerHeight + it.lineBase <= v.height } })
            val b = v.curPage.drawToBitmap() // the widest blank between the header's title and its clock
            // For each pixel column, true when any pixel in the header rows differs from the
            // top-left pixel, which is taken as the background.
            val ink = (0 until b.width).map { x -> (0 until v.curPage.headerHeight).any { b.getPixel(x, it) != b.getPixel(0, 0) } }
            // Between the first and last inked columns, the longest run of blank columns is the
            // gap. For example, "xx    x" splits into runs of 0, 0, 4 and 0 spaces, which gives 4.
            val gap = ink.subList(ink.indexOf(true), ink.lastIndexOf(true)).joinToString("") { if (it) "x" else " " }.split("x").maxOf { it.length }
            // The gap must be at least half the content text size in pixels.
            assertTrue("size $size: gap $gap", gap >= ChapterProvider.contentPaint.textSize * 0.5f)
        }
        check(40)
        // The stop-tracking callback is called by hand, as a release of the thumb would call it.
        settings(r).verticalFontSizeSeekBar.let { it.setProgress(50f); it.onSeekChangeListener.onStopTrackingTouch(it) }
        // Sizes are in sp, so 50 is compared only after scaling by scaledDensity.
        idleUntil("text size 50") { ChapterProvider.contentPaint.textSize == 50 * r.resources.displayMetrics.scaledDensity }
        check(50)
    }

    @Test
    fun eachHandTurnsForwardOnItsSideAndSoDoesTheRestoredDefault() {
        val r = reading()
        val s = settings(r)
        click(s.recFyxg, 0) // 左手翻页
        // With left-hand paging, a tap on the left turns forward and a tap on the right turns
        // back.
        tap(r, 0.1f, 0.5f)
        assertEquals(1, shown(r).index)
        tap(r, 0.9f, 0.5f)
        assertEquals(0, shown(r).index)
        click(s.recFyxg, 1) // 右手翻页
        tap(r, 0.9f, 0.5f)
        assertEquals(1, shown(r).index)
        click(s.recFyxg, 0)
        click(s.recbjs, 1, long = true) // the style dialog
        DialogReadBookStyleBinding.bind(dialog(r, "ReadStyleDialog")).tvRestoreDefault.performClick()
        // The restored default is 18 sp, recognised by a body line whose height from top to base
        // equals that size in pixels.
        val size = 18 * r.resources.displayMetrics.scaledDensity
        idleUntil("laid out at 18") { shown(r).lines.any { !it.isTitle && it.lineBase - it.lineTop == size } }
        val (chapter, pos) = ReadBook.durChapterIndex to ReadBook.durChapterPos
        tap(r, 0.9f, 0.5f) // forward: at 18 the chapter may fit one page
        // Forward may stay within the chapter or move to the next one, so the test passes if
        // either counter grows.
        assertTrue(ReadBook.durChapterIndex > chapter || ReadBook.durChapterPos > pos)
    }

    @Test
    fun theSelectTextSwitchRulesTheLongPressAndTheCursorsGoWhenTheSelectionEnds() {
        val r = reading()
        val v = view(r)
        val s = settings(r)
        val cursor = r.findViewById<View>(R.id.cursor_left)
        s.swSelectText.performClick() // off
        longPress(v)
        // With selection off, a long press selects nothing and selectedText is empty.
        assertEquals("", r.selectedText())
        s.swSelectText.performClick()
        idleUntil("switched on") { true }
        tap(r, 0.9f, 0.5f) // turns: no selection is showing
        assertEquals(1, shown(r).index)
        longPress(v)
        assertTrue(v.isTextSelected && cursor.isVisible)
        tap(r, 0.9f, 0.5f) // cancels
        assertFalse(cursor.isVisible || v.isTextSelected)
        longPress(v)
        // A text-menu action ends the selection: purify must hide both the cursor and the text
        // menu.
        r.textActionMenu.contentView.findViewById<View>(R.id.menu_purify).performClick()
        assertFalse(cursor.isVisible || r.textActionMenu.isShowing)
    }

    @Test
    fun theWheelTurnsPagesOnlyWithItsSwitchOn() {
        val r = reading()
        val v = view(r)
        // The wheel turns pages from the start: -1 forward, 1 back. Clicking its switch afterwards
        // stops wheel input from turning pages.
        wheel(v, -1f)
        assertEquals(1, shown(r).index)
        wheel(v, 1f)
        assertEquals(0, shown(r).index)
        settings(r).swMouseWheelPage.performClick()
        wheel(v, -1f)
        assertEquals(0, shown(r).index)
    }

    @Test
    fun eachPageAnimationTurnsThePageItsOwnWayAndNoneAtOnce() {
        val r = reading()
        val v = view(r)
        val s = settings(r)
        val w = v.width.toFloat()
        ShadowChoreographer.setPaused(true) // a frame per 16 ms of the clock, not all at once
        // Runs six 16 ms steps, then reports the x offsets of the current page and of the first
        // child. Two calls give two moments of one turn.
        fun frame(): Pair<Float, Float> = repeat(6) { idle(16) }.let { v.curPage.translationX to v.getChildAt(0).translationX }
        // rows 覆盖, 滑动, 仿真, 无; turned forward, back, forward, back
        listOf(1, 2, 3, 0).forEachIndexed { i, row ->
            click(s.recFydh, row)
            // The turns alternate forward and back, so each animation is checked in one direction
            // and the reader moves between pages 0 and 1.
            val sign = if (i % 2 == 0) 1 else -1
            wheel(v, -sign.toFloat())
            val (a, b) = frame() to frame()
            // Row 0 turns at once, so no offset is left. Every other row must be mid-move: within
            // one width, moving towards rest by at least one pixel between the two frames, and on
            // the side given by the turn's sign.
            if (row == 0) assertEquals(0f, a.first) else {
                assertTrue("row $row: $a $b", abs(a.first) < w && abs(b.first) in 1f..abs(a.first) - 1 && a.first * sign > 0)
                // For row 2, the first child keeps exactly one width from the current page; for
                // example, a page at 300 in a 1080-wide view turning forward puts it at -780. For
                // the other rows it stays at 0.
                assertEquals("row $row", if (row == 2) a.first - sign * w else 0f, a.second)
                assertEquals("row $row", if (row == 2) b.first - sign * w else 0f, b.second)
            }
        }
    }
}
