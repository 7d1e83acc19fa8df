/*
 * Binds each Book to a search-style row and sends a tap on the row's root to CallBack.onBookClick.
 * The base RecyclerAdapter drives createBinding, bindItem and bindClickListeners.
 */
package com.seldara.yedw.ui.book.search

import android.content.Context
import android.view.ViewGroup
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.base.adapter.RecyclerAdapter
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.databinding.ItemSearchBinding

/** Books as rows (name, author, intro); a tap hands the book to [callBack]. */
class BookAdapter(context: Context, private val callBack: CallBack) :
    RecyclerAdapter<Book, ItemSearchBinding>(context) {

    /**
     * The id is the hash of bookUrl. With no item at the position, the null url hashes to 0, so
     * the id is 0. Books whose urls hash alike share an id.
     */
    override fun getItemId(position: Int): Long = getItem(position)?.bookUrl.hashCode().toLong()

    override fun createBinding(parent: ViewGroup): ItemSearchBinding =
        ItemSearchBinding.inflate(inflater, parent, false)

    override fun bindItem(holder: ItemViewHolder, binding: ItemSearchBinding, item: Book, payloads: MutableList<Any>) {
        binding.tvName.text = item.name
        binding.tvAuthor.text = item.author
        binding.tvIntro.text = item.intro
    }

    override fun bindClickListeners(holder: ItemViewHolder, binding: ItemSearchBinding) {
        binding.root.setOnClickListener {
            // The book is looked up when the row is tapped, by the holder's current
            // layoutPosition, so a listener set once stays correct after the list changes. If no
            // item is there, nothing is called.
            getItem(holder.layoutPosition)?.let { callBack.onBookClick(it) }
        }
    }

    interface CallBack {
        fun onBookClick(book: Book)
    }
}
