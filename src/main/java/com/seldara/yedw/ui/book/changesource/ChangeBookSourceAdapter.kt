/*
 * Rows are bound from SearchBook items, with the view model supplying the source names. Taps and
 * long taps look up the item by the row's current position and pass it to CallBack. The check mark
 * compares each row's bookUrl with the URL the callback reports at bind time.
 */
package com.seldara.yedw.ui.book.changesource

import android.content.Context
import android.view.ViewGroup
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.base.adapter.RecyclerAdapter
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.databinding.ItemChangeSourceBinding
import com.seldara.yedw.utils.visible

/** The books found on other sources: source name and latest chapter; the current source is marked. */
class ChangeBookSourceAdapter(
    context: Context,
    private val viewModel: ChangeBookSourceViewModel,
    private val callBack: CallBack
) : RecyclerAdapter<SearchBook, ItemChangeSourceBinding>(context) {

    override fun createBinding(parent: ViewGroup): ItemChangeSourceBinding =
        ItemChangeSourceBinding.inflate(inflater, parent, false)

    override fun bindItem(holder: ItemViewHolder, binding: ItemChangeSourceBinding, item: SearchBook, payloads: List<Any>) {
        binding.tvOrigin.text = viewModel.sourceName(item)
        binding.tvLast.text = item.latestChapterTitle
        // Rows whose bookUrl equals getBookUrl() show the check; when none match, no row is
        // checked.
        binding.ivChecked.visible(item.bookUrl == callBack.getBookUrl())
    }

    override fun bindClickListeners(holder: ItemViewHolder, binding: ItemChangeSourceBinding) {
        binding.root.setOnClickListener {
            // A tap goes to returnResult; a row whose item can't be found does nothing.
            getItem(holder.layoutPosition)?.let { callBack.returnResult(it) }
        }
        binding.root.setOnLongClickListener {
            getItem(holder.layoutPosition)?.let { callBack.onItemLongClick(it) }
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }

    interface CallBack {
        fun onItemClick(searchBook: SearchBook)
        fun onItemLongClick(searchBook: SearchBook)
        fun onSourceChanged(searchBook: SearchBook)
        fun onSourceSelected(searchBook: SearchBook)
        fun onSourceRemoved(searchBook: SearchBook)

        /** [searchBook] is the pick: the screen returns it. */
        fun returnResult(searchBook: SearchBook)

        /** Url of the book being read. */
        fun getBookUrl(): String
    }
}
