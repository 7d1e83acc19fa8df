package com.seldara.yedw.ui.book.read.page

import android.animation.ValueAnimator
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
 * The reading area: shows [curPage], turns pages by tap zones (the clickAction* settings: 1 or
 * unset next, 2 previous; the middle opens the menu), by swipes, the mouse wheel (mouseWheelPage) and keys
 * through [pageDelegate], and selects text on a long press (selectText).
 */
class ReadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val callBack: CallBack? get() = getActivity(this) as? CallBack
    val curPage = ContentTextView(context)
    private val oldPage = ContentTextView(context) // the page turned away from, under curPage
    private val animator = ValueAnimator.ofFloat(1f, 0f).setDuration(300) // the turn of every mode's delegate
    val pageFactory = TextPageFactory()
    var pageDelegate: PageDelegate? = null
    var isScroll = false
        private set
    /** A selection is showing; the selectText switch sets it, which stays false without one. */
    var isTextSelected = false
        set(value) { field = value && curPage.selectedText.isNotEmpty() }
    private val slop = ViewConfiguration.get(context).scaledTouchSlop
    private var startX = 0f
    private var startY = 0f
    private var moved = false
    private var longPressed = false
    private val longPress = Runnable {
        longPressed = true
        if (context.defaultSharedPreferences.getBoolean("selectText", true) && curPage.selectAt(startX, startY)) {
            isTextSelected = true
            (getActivity(this) as? ContentTextView.CallBack)?.showTextActionMenu()
        }
    }

    init {
        addView(oldPage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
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
                        pageDelegate?.keyTurnPage(if (event.x < startX) PageDirection.NEXT else PageDirection.PREV)
                    }
                    else -> onClick(event.x, event.y)
                }
            }
            MotionEvent.ACTION_CANCEL -> removeCallbacks(longPress)
        }
        return true
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_SCROLL || !context.defaultSharedPreferences.getBoolean("mouseWheelPage", true)) {
            return super.onGenericMotionEvent(event)
        }
        val down = event.getAxisValue(MotionEvent.AXIS_VSCROLL) < 0
        pageDelegate?.keyTurnPage(if (down) PageDirection.NEXT else PageDirection.PREV)
        return true
    }

    private fun onClick(x: Float, y: Float) {
        val row = arrayOf("Top", "Middle", "Bottom")[(y * 3 / height).toInt().coerceIn(0, 2)]
        val col = arrayOf("Left", "Center", "Right")[(x * 3 / width).toInt().coerceIn(0, 2)]
        val action = if (row == "Middle" && col == "Center") 0
        else context.defaultSharedPreferences.getInt("clickAction$row$col", 1)
        when (action) {
            1 -> pageDelegate?.keyTurnPage(PageDirection.NEXT)
            2 -> pageDelegate?.keyTurnPage(PageDirection.PREV)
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
        oldPage.battery = level
        curPage.invalidate()
    }

    fun upBg() {
        background = ReadBookConfig.bgDrawable
        curPage.background = ReadBookConfig.durConfig.curBgDrawable() // opaque: a turning page hides the one under it
        oldPage.background = ReadBookConfig.durConfig.curBgDrawable()
    }

    fun upBgAlpha() {
        background?.alpha = 255
    }

    fun upStyle() {
        curPage.upViewSize()
        ReadBook.upLayout()
        curPage.invalidate()
    }

    fun upPageAnim() {
        isScroll = ReadBookConfig.pageAnim == 3
        pageDelegate = PageDelegate(ReadBookConfig.pageAnim)
    }

    fun upStatusBar() = curPage.invalidate()

    fun onDestroy() {
        removeCallbacks(longPress)
        animator.end()
    }

    /**
     * Turns pages for taps, swipes, the wheel and keys in the mode [anim] of ReadBookConfig.pageAnim:
     * 0 覆盖 the new page slides over the old, 1 滑动 both pages move, 2 仿真 runs as the 覆盖 turn (no page
     * curl renderer here), 3 上下 and 4 无 change the page at once. [isCancel] marks a turn given up half way.
     */
    inner class PageDelegate(private val anim: Int) {
        var isCancel = false

        fun keyTurnPage(direction: PageDirection) {
            if (isCancel) return
            animator.end()
            oldPage.setContent(curPage.textPage)
            if (!fillPage(direction) || anim == 3 || anim == 4) return
            val distance = width * if (direction == PageDirection.NEXT) 1 else -1
            animator.removeAllUpdateListeners()
            animator.addUpdateListener {
                curPage.translationX = distance * it.animatedValue as Float
                oldPage.translationX = if (anim == 1) curPage.translationX - distance else 0f
            }
            animator.start()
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

    // auto page: the line down to which the page has been read at its speed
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
