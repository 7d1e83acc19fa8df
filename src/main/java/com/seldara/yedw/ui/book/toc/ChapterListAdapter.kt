/*
 * Shows each BookChapter's title in a row. The chapter whose index equals
 * callBack.durChapterIndex() gets toc_current and every other chapter gets toc_chapter. A tap
 * passes the chapter at the holder's current position to callBack.openChapter.
 */
package com.seldara.yedw.ui.book.toc

import android.content.Context
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lapian.cleanphone.R
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.base.adapter.RecyclerAdapter
import com.seldara.yedw.data.entities.BookChapter
import com.seldara.yedw.databinding.ItemChapterListBinding

/** A book's chapters by title; the one being read is marked, a tapped one goes to [callBack]. */
class ChapterListAdapter(context: Context, private val callBack: CallBack) :
    RecyclerAdapter<BookChapter, ItemChapterListBinding>(context) {

    override fun createBinding(parent: ViewGroup): ItemChapterListBinding =
        ItemChapterListBinding.inflate(inflater, parent, false)

    override fun bindItem(holder: ItemViewHolder, binding: ItemChapterListBinding, item: BookChapter, payloads: List<Any>) {
        binding.tvChapterName.text = item.title
        // The current chapter is asked from callBack on every bind, so a change shows only on rows
        // bound again. Both branches set a colour, so a recycled row never keeps an old highlight.
        val color = if (item.index == callBack.durChapterIndex()) R.color.toc_current else R.color.toc_chapter
        binding.tvChapterName.setTextColor(ContextCompat.getColor(context, color))
    }

    override fun bindClickListeners(holder: ItemViewHolder, binding: ItemChapterListBinding) {
        binding.root.setOnClickListener {
            // The chapter is read when tapped, by layout position. If there is none, nothing is
            // called.
            getItem(holder.layoutPosition)?.let { callBack.openChapter(it) }
        }
    }

    interface CallBack {
        fun openChapter(bookChapter: BookChapter)

        /** Index of the chapter being read. */
        fun durChapterIndex(): Int
    }
}
