package com.seldara.yedw.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.animation.TranslateAnimation
import android.widget.TextSwitcher
import android.widget.TextView

/**
 * Shows the words of [textList] one at a time, each sliding up in after the previous one stayed
 * its still time; [pos] is the index of the word shown.
 */
class VerticalScrollTextViewBooks @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    TextSwitcher(context, attrs) {

    var textList: List<String> = emptyList()
        private set
    var pos = 0
        private set
    private var stillTime = 3000L
    private val showNextWord = object : Runnable {
        override fun run() {
            if (textList.size < 2) return
            pos = (pos + 1) % textList.size
            setText(textList[pos])
            postDelayed(this, stillTime)
        }
    }

    init {
        setFactory {
            TextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }
        }
        setAnimTime(300)
    }

    fun setTextList(list: List<String>) {
        textList = list
        pos = 0
        setCurrentText(list.firstOrNull())
    }

    /** Text size in sp, padding in px and colour of the words. */
    fun setTextStyle(textSize: Float, padding: Int, textColor: Int) {
        for (i in 0 until childCount) {
            (getChildAt(i) as TextView).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
                setPadding(padding, padding, padding, padding)
                setTextColor(textColor)
            }
        }
    }

    /** How long a word takes to slide in (and the last one out), in ms. */
    fun setAnimTime(ms: Long) {
        inAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f
        ).apply { duration = ms }
        outAnimation = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, -1f
        ).apply { duration = ms }
    }

    /** How long each word stays before the next, in ms. */
    fun setTextStillTime(ms: Long) {
        stillTime = ms
    }

    fun startScroll() {
        removeCallbacks(showNextWord)
        postDelayed(showNextWord, stillTime)
    }

    fun stopScroll() {
        removeCallbacks(showNextWord)
    }
}
