/*
 * Binds each SearchBook to the same row layout that BookAdapter uses: name, author, and the intro
 * as trimIntro returns it. A tap passes only the name and author to CallBack.openBookInfo.
 */
package com.seldara.yedw.ui.book.search

import android.content.Context
import android.view.ViewGroup
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.base.adapter.RecyclerAdapter
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.databinding.ItemSearchBinding

/** The books a search found; a tap opens the book's info. */
class SearchAdapter(context: Context, private val callBack: CallBack) :
    RecyclerAdapter<SearchBook, ItemSearchBinding>(context) {

    override fun createBinding(parent: ViewGroup): ItemSearchBinding =
        ItemSearchBinding.inflate(inflater, parent, false)

    override fun bindItem(holder: ItemViewHolder, binding: ItemSearchBinding, item: SearchBook, payloads: MutableList<Any>) {
        binding.tvName.text = item.name
        binding.tvAuthor.text = item.author
        binding.tvIntro.text = item.trimIntro(context)
    }

    override fun bindClickListeners(holder: ItemViewHolder, binding: ItemSearchBinding) {
        binding.root.setOnClickListener {
            // Only the name and author leave the adapter, so the receiver must find the book again
            // by that pair. The item is fetched when tapped, by layout position, and a missing one
            // is ignored.
            getItem(holder.layoutPosition)?.let { callBack.openBookInfo(it.name, it.author) }
        }
    }

    interface CallBack {
        fun openBookInfo(name: String, author: String)
    }
}
