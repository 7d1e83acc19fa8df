/*
 * Holds the hits of an in-book search with an index into them, and builds its own views in code:
 * an info line over four equal-width buttons. An index of -1 means no hit is selected.
 * upSearchResultList resets both indexes to -1, so selectedSearchResult stays null until
 * updateSearchResultIndex is called. Prev and Next move one step and ask the activity to navigate.
 * The info line changes only on updateSearchInfo or runMenuIn.
 */
package com.seldara.yedw.ui.book.read

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.lapian.cleanphone.R
import com.seldara.yedw.utils.getActivity
import com.seldara.yedw.utils.visible
import search.SearchResult

/** The bar of an in-book search: the hit shown, previous/next hit, back to the results, exit. */
class SearchMenu @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Looked up on each access, so a host activity that is not a CallBack makes every button do
     * nothing.
     */
    private val callBack: CallBack? get() = getActivity(this) as? CallBack
    private val results = ArrayList<SearchResult>()
    private var index = -1
    private var previousIndex = -1
    private val tvInfo = TextView(context).apply { setTextColor(Color.WHITE) }

    val selectedSearchResult: SearchResult? get() = results.getOrNull(index)
    val previousSearchResult: SearchResult? get() = results.getOrNull(previousIndex)

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.DKGRAY)
        addView(tvInfo)
        val buttons = LinearLayout(context)
        fun button(title: Int, click: () -> Unit) = buttons.addView(Button(context).apply {
            setText(title)
            setOnClickListener { click() }
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        button(R.string.search_prev) { move(-1) }
        button(R.string.search_results) { callBack?.openSearchActivity(selectedSearchResult?.query) }
        button(R.string.search_next) { move(1) }
        button(R.string.search_exit) { callBack?.exitSearchMenu() }
        addView(buttons)
    }

    private fun move(step: Int) {
        // Steps past either end are ignored: on the last of 5 hits (index 4), Next does nothing.
        // From index -1, Next goes to 0, while Prev does nothing.
        if (index + step !in results.indices) return
        updateSearchResultIndex(index + step)
        selectedSearchResult?.let { callBack?.navigateToSearch(it) }
    }

    fun upSearchResultList(list: List<SearchResult>) {
        results.clear()
        results.addAll(list)
        index = -1
        previousIndex = -1
    }

    fun updateSearchResultIndex(newIndex: Int) {
        // The index being left is kept for previousSearchResult.
        previousIndex = index
        index = newIndex
    }

    fun updateSearchInfo() {
        val result = selectedSearchResult
        // The position is shown 1-based: index 2 of 7 hits reads "3/7".
        tvInfo.text = if (result == null) "" else "${result.chapterTitle}  ${index + 1}/${results.size}"
    }

    fun runMenuIn() {
        updateSearchInfo()
        visible()
    }

    interface CallBack {
        fun openSearchActivity(searchWord: String?)
        fun exitSearchMenu()
        fun showMenuBar()
        fun navigateToSearch(searchResult: SearchResult)
        fun onMenuHide()
        fun upSystemUiVisibility()
    }
}
