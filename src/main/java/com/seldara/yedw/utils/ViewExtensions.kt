package com.seldara.yedw.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EdgeEffect
import androidx.annotation.ColorInt
import androidx.core.view.ViewCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.jeremyliao.liveeventbus.LiveEventBus

/** The app's one preference store: every helper that keeps a setting reads and writes it here. */
val Context.defaultSharedPreferences: SharedPreferences
    get() = getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE)

fun View.applyBackgroundTint(color: Int) {
    ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color))
}

/** Keeps the autofill service away from this view and everything under it. */
fun View.disableAutoFill() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
    }
}

fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

fun View.gone() {
    visibility = View.GONE
}

fun View.visible(visible: Boolean = true) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** Calls [observer] with each value posted on the LiveEventBus under any of [keys], while this owner is active. */
inline fun <reified T> LifecycleOwner.observeEvent(vararg keys: String, noinline observer: (T) -> Unit) {
    keys.forEach { LiveEventBus.get(it, T::class.java).observe(this, Observer(observer)) }
}

/** Paints the glow shown when the pager is dragged past its first or last page. */
fun ViewPager.setEdgeEffectColor(@ColorInt color: Int) {
    for (name in arrayOf("mLeftEdge", "mRightEdge")) {
        val field = ViewPager::class.java.getDeclaredField(name)
        field.isAccessible = true
        (field.get(this) as? EdgeEffect)?.color = color
    }
}

/** The activity [view] is shown in. */
fun getActivity(view: View): androidx.appcompat.app.AppCompatActivity? {
    var context = view.context
    while (context is android.content.ContextWrapper) {
        if (context is androidx.appcompat.app.AppCompatActivity) return context
        context = context.baseContext
    }
    return null
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/** Sets the width in pixels. */
fun View.setWidth(width: Int) {
    val params = layoutParams ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    params.width = width
    layoutParams = params
}

/** Leaves [left], [top], [right], [bottom] pixels of space around every row. */
fun RecyclerView.addItemSpacing(left: Int, top: Int, right: Int, bottom: Int) {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            outRect.set(left, top, right, bottom)
        }
    })
}

/** Tints the glow shown when the list is pulled past its ends. */
fun RecyclerView.setEdgeEffectColor(color: Int) {
    edgeEffectFactory = object : RecyclerView.EdgeEffectFactory() {
        override fun createEdgeEffect(view: RecyclerView, direction: Int): EdgeEffect =
            EdgeEffect(view.context).apply { this.color = color }
    }
}

/** Like [observeEvent], and also gets the last value posted before it started observing. */
inline fun <reified T> LifecycleOwner.observeEventSticky(vararg keys: String, noinline observer: (T) -> Unit) {
    keys.forEach { LiveEventBus.get(it, T::class.java).observeSticky(this, Observer(observer)) }
}

fun ViewPager.applyPageMargin(margin: Int) {
    pageMargin = margin
}
