package com.seldara.yedw.widget.recycler.refresh

/** Pull-to-refresh and load-more of a [RefreshRecyclerView]. */
interface LoadMoreListener {
    fun onRefresh()
    fun onLoadMore()
}
