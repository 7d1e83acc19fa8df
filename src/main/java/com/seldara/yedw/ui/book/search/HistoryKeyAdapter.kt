/*
 * Shows each stored SearchKeyword as a row with its word. A tap passes only the word, not the
 * whole keyword, to CallBack.onHistoryKeyClick.
 */
package com.seldara.yedw.ui.book.search

import android.content.Context
import android.view.ViewGroup
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.base.adapter.RecyclerAdapter
import com.seldara.yedw.data.entities.SearchKeyword
import com.seldara.yedw.databinding.ItemHistoryKeyBinding

/** The search history as chips; a tap searches the word again. */
class HistoryKeyAdapter(context: Context, private val callBack: CallBack) :
    RecyclerAdapter<SearchKeyword, ItemHistoryKeyBinding>(context) {

    /**
     * The id is the word's hash. A missing item gives 0, and different words with equal hashes get
     * the same id.
     */
    override fun getItemId(position: Int): Long = getItem(position)?.word.hashCode().toLong()

    override fun createBinding(parent: ViewGroup): ItemHistoryKeyBinding =
        ItemHistoryKeyBinding.inflate(inflater, parent, false)

    override fun bindItem(holder: ItemViewHolder, binding: ItemHistoryKeyBinding, item: SearchKeyword, payloads: MutableList<Any>) {
        binding.tvKey.text = item.word
    }

    override fun bindClickListeners(holder: ItemViewHolder, binding: ItemHistoryKeyBinding) {
        binding.root.setOnClickListener {
            // The keyword is looked up when the row is tapped, by the holder's current position,
            // so a moved or reused row sends the word it shows now. With no item there, nothing is
            // called.
            getItem(holder.layoutPosition)?.let { callBack.onHistoryKeyClick(it.word) }
        }
    }

    interface CallBack {
        fun onHistoryKeyClick(key: String)
    }
}
