/*
 * Puts a RecyclerView inside a FrameLayout that becomes the SmartRefreshLayout's content, so the
 * no-data and error views can sit in the same frame as the list. Callers report each refresh or
 * load-more result through setRefreshState or setLoadMoreState. These end the layout's animation,
 * then use the adapter's item count to choose which state view to show.
 */
package com.seldara.yedw.widget.recycler.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * A list with pull-to-refresh and load-more, and a no-data and an error view shown in its place
 * while it has no rows.
 */
class RefreshRecyclerView(context: Context, attrs: AttributeSet? = null) : SmartRefreshLayout(context, attrs) {
    val recyclerView = RecyclerView(context)
    /**
     * The frame, not the list, is the refresh content; state views are added after the list, so
     * they draw on top of it.
     */
    private val box = FrameLayout(context).apply { addView(recyclerView) }
    private var noDataView: View? = null
    private var errorView: View? = null

    init {
        setRefreshHeader(MaterialHeader(context))
        setRefreshFooter(ClassicsFooter(context))
        setRefreshContent(box)
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>?, layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    fun setEmptyAndErrorViews(noData: View, error: View?) {
        // Earlier state views are removed first, so calling this again replaces them instead of
        // stacking more.
        noDataView?.let { box.removeView(it) }
        errorView?.let { box.removeView(it) }
        noDataView = noData.also { it.isVisible = false; box.addView(it) }
        errorView = error?.also { it.isVisible = false; box.addView(it) }
    }

    fun setLoadMoreListener(listener: LoadMoreListener) {
        // The refresh animation is told to finish 300 ms after onRefresh returns, whether or not
        // setRefreshState is ever called.
        setOnRefreshListener { listener.onRefresh(); it.finishRefresh(300) }
        setOnLoadMoreListener { listener.onLoadMore() }
    }

    /** Ends a refresh; [noData]: the answer was empty. */
    fun setRefreshState(noData: Boolean, success: Boolean) {
        finishRefresh(success)
        showStates(noData, success)
    }

    /** Ends a load-more; [noMore]: nothing more to load (until the list starts again with rows). */
    fun setLoadMoreState(noMore: Boolean, success: Boolean) {
        if (noMore) {
            finishLoadMoreWithNoMoreData()
        } else {
            finishLoadMore(success)
            // Clears a no-more flag left by an earlier load, so the footer can load more again.
            setNoMoreData(false)
        }
        // noMore is passed as the noData flag, so an empty list after a final load shows the
        // no-data view.
        showStates(noMore, success)
    }

    private fun showStates(noData: Boolean, success: Boolean) {
        // Both views need an empty adapter, and a null adapter counts as empty. No-data also needs
        // a successful answer, while error shows on any failure, so rows plus a failure show
        // neither.
        val empty = (recyclerView.adapter?.itemCount ?: 0) == 0
        noDataView?.isVisible = empty && noData && success
        errorView?.isVisible = empty && !success
    }
}
