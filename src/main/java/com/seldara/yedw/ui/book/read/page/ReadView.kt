package com.seldara.yedw.ui.book.read.page

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.utils.defaultSharedPreferences
import com.seldara.yedw.utils.getActivity
import model.ReadBook
import page.PageDirection
import provider.TextPageFactory
import kotlin.math.abs

/**
 * The reading area: shows [curPage], turns pages by tap zones (the clickAction* settings: 1
 * previous, 2 next; the middle opens the menu), by swipes and by [pageDelegate]'s key turns, and
 * selects text on a long press.
 */
class ReadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val callBack: CallBack? get() = getActivity(this) as? CallBack
    val curPage = ContentTextView(context)
    val pageFactory = TextPageFactory()
    var pageDelegate: PageDelegate? = PageDelegate()
    var isScroll = false
        private set
    var isTextSelected = false
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var moved = false
    private var longPressed = false
    private val longPress = Runnable {
        longPressed = true
        if (curPage.selectAt(startX, startY)) {
            isTextSelected = true
            (getActivity(this) as? ContentTextView.CallBack)?.showTextActionMenu()
        }
    }

    init {
        addView(curPage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        upBg()
        upPageAnim()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        post {
            ReadBook.upLayout()
            upContent()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.x
                startY = event.y
                moved = false
                longPressed = false
                callBack?.screenOffTimerStart()
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_MOVE -> if (abs(event.x - startX) > slop || abs(event.y - startY) > slop) {
                moved = true
                removeCallbacks(longPress)
            }
            MotionEvent.ACTION_UP -> {
                removeCallbacks(longPress)
                when {
                    longPressed -> Unit
                    isTextSelected -> (getActivity(this) as? ContentTextView.CallBack)?.onCancelSelect()
                    moved -> if (abs(event.x - startX) > abs(event.y - startY)) {
                        fillPage(if (event.x < startX) PageDirection.NEXT else PageDirection.PREV)
                    }
                    else -> onClick(event.x, event.y)
                }
            }
            MotionEvent.ACTION_CANCEL -> removeCallbacks(longPress)
        }
        return true
    }

    private fun onClick(x: Float, y: Float) {
        val row = arrayOf("Top", "Middle", "Bottom")[(y * 3 / height).toInt().coerceIn(0, 2)]
        val col = arrayOf("Left", "Center", "Right")[(x * 3 / width).toInt().coerceIn(0, 2)]
        val action = if (row == "Middle" && col == "Center") 0
        else context.defaultSharedPreferences.getInt("clickAction$row$col", 2)
        when (action) {
            1 -> fillPage(PageDirection.PREV)
            2 -> fillPage(PageDirection.NEXT)
            else -> callBack?.showActionMenu()
        }
    }

    /** Turns to the page in [direction]; false when there is none. */
    fun fillPage(direction: PageDirection): Boolean {
        val moved = when (direction) {
            PageDirection.NEXT -> pageFactory.moveToNext()
            PageDirection.PREV -> pageFactory.moveToPrev()
            PageDirection.NONE -> false
        }
        if (moved) upContent()
        return moved
    }

    fun upContent(relativePosition: Int = 0, resetPageOffset: Boolean = true) {
        curPage.msg = ReadBook.msg
        curPage.setContent(pageFactory.curPage, resetPageOffset)
        callBack?.onPageIndexChanged(ReadBook.durPageIndex())
    }

    fun upTime() = curPage.invalidate()

    fun upBattery(level: Int) {
        curPage.battery = level
        curPage.invalidate()
    }

    fun upBg() {
        background = ReadBookConfig.bgDrawable
    }

    fun upBgAlpha() {
        background?.alpha = 255
    }

    fun upStyle() {
        ReadBook.upLayout()
        curPage.invalidate()
    }

    fun upPageAnim() {
        isScroll = ReadBookConfig.pageAnim == 3
    }

    fun upStatusBar() = curPage.invalidate()

    fun onDestroy() {
        removeCallbacks(longPress)
    }

    /** Turns pages for keys; [isCancel] marks a turn given up half way. */
    inner class PageDelegate {
        var isCancel = false

        fun keyTurnPage(direction: PageDirection) {
            if (!isCancel) fillPage(direction)
        }
    }

    interface CallBack {
        val pageOffset: Int
        val autoPaging: Boolean
        fun isInitFinish(): Boolean
        fun screenOffTimerStart()
        fun showActionMenu()
        fun autoPageStop()
        fun hideSelectCursor()
        fun onPageIndexChanged(index: Int)
        fun isLocalBook(): Boolean
    }

    // [aloud] auto page: the line down to which the page has been read at its speed
    private val autoPagePaint = android.graphics.Paint().apply { color = 0xFF2196F3.toInt() }

    override fun dispatchDraw(canvas: android.graphics.Canvas) {
        super.dispatchDraw(canvas)
        val callBack = callBack ?: return
        if (callBack.autoPaging && !isScroll) {
            val y = callBack.pageOffset.toFloat()
            canvas.drawRect(0f, y - 3, width.toFloat(), y, autoPagePaint)
        }
    }
}
