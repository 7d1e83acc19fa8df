/*
 * Binds SearchBook rows for a RecyclerView on top of DiffRecyclerAdapter. Items count as the same
 * book when name and author match. Because their contents never compare equal, every matched pair
 * gets a Bundle payload of changed fields. bindItem uses that payload to rebind only the intro and
 * cover; without one it binds the whole row, loading the cover with Glide. A row click reports the
 * book's name and author to itemClickListener.
 */
package com.seldara.yedw.ui.main.fenlei

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.bumptech.glide.Glide
import com.seldara.yedw.base.adapter.DiffRecyclerAdapter
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.databinding.ItemFenleiChildBinding
import com.lapian.cleanphone.R

class FenLeiChildAdapter protected constructor() :
    DiffRecyclerAdapter<SearchBook, ItemFenleiChildBinding>(null) {
    interface ItemClickListener {
        fun onBookClick(name: String, author: String)
    }

    /**
     * Must be assigned before the first row click; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: ItemClickListener

    /**
     * Every row uses the same layout, so only one view type exists.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun bindItem(
        holder: ItemViewHolder,
        binding: ItemFenleiChildBinding,
        item: SearchBook,
        payloads: List<Any>
    ) {
        // Only the first payload is checked; a Bundle there means a partial rebind, while no
        // payload or any other type means a full bind.
        when (val payload = payloads.getOrNull(0) as? Bundle) {
            null -> {
                bindBookData(binding, item)
            }

            else -> {
                bindPartialChanges(binding, item, payload)
            }
        }
    }

    override fun createBinding(parent: ViewGroup, viewType: Int): ItemFenleiChildBinding {
        return ItemFenleiChildBinding.inflate(inflater, parent, false)

    }

    override fun bindClickListeners(
        holder: ItemViewHolder,
        binding: ItemFenleiChildBinding
    ) {
        binding.root.setOnClickListener {
            // layoutPosition is read at click time, so the current row is used; a null item from
            // getItem is ignored.
            getItem(holder.layoutPosition)?.let { book ->
                itemClickListener.onBookClick(book.name, book.author)
            }
        }
    }

    override fun getItemCount(): Int {
        return getItems().size
    }

    override val diffItemCallback: DiffUtil.ItemCallback<SearchBook>
        get() = object : DiffUtil.ItemCallback<SearchBook>() {
            override fun areItemsTheSame(oldItem: SearchBook, newItem: SearchBook): Boolean {
                return oldItem.name == newItem.name && oldItem.author == newItem.author

            }

            override fun areContentsTheSame(
                oldItem: SearchBook,
                newItem: SearchBook
            ): Boolean {
                // Always false, so DiffUtil treats every matched pair as changed and asks
                // getChangePayload for a payload.
                return false
            }

            override fun getChangePayload(oldItem: SearchBook, newItem: SearchBook): Any? {
                val diff = Bundle()
                // "origins" is always put, so the payload is never empty even when no field
                // differs; bindPartialChanges acts on none of "origins", "kind" or "last".
                diff.putInt("origins", newItem.origins.size)
                if (oldItem.coverUrl != newItem.coverUrl) {
                    diff.putString("cover", newItem.coverUrl)
                }
                if (oldItem.kind != newItem.kind) {
                    diff.putString("kind", newItem.kind)
                }
                if (oldItem.latestChapterTitle != newItem.latestChapterTitle) {
                    diff.putString("last", newItem.latestChapterTitle)
                }
                if (oldItem.intro != newItem.intro) {
                    diff.putString("intro", newItem.intro)
                }
                return diff
            }
        }

    private fun bindBookData(binding: ItemFenleiChildBinding, book: SearchBook) {
        binding.run {
            name.text = book.name
            // The author is formatted through the author_show string resource, not shown raw.
            author.text = activity.getString(R.string.author_show, book.author)
            intro.text = book.trimIntro(activity)

            // Glide is skipped once the activity is finishing; otherwise it shows the default
            // cover while loading and on error.
            if (!activity.isFinishing) {
                Glide.with(activity)
                    .load(book.coverUrl)
                    .placeholder(R.drawable.image_cover_default)
                    .error(R.drawable.image_cover_default)
                    .into(cover)
            }
        }
    }

    private fun bindPartialChanges(
        binding: ItemFenleiChildBinding,
        book: SearchBook,
        payload: Bundle
    ) {
        // map is used only for its side effects; any key other than intro or cover is skipped, and
        // the new values are read from book rather than from the Bundle.
        payload.keySet().map { key ->
            when (key) {
                "intro" -> binding.intro.text = book.trimIntro(activity)
                "cover" -> if (!activity.isFinishing) {
                    Glide.with(activity)
                        .load(book.coverUrl)
                        .placeholder(R.drawable.image_cover_default)
                        .error(R.drawable.image_cover_default)
                        .into(binding.cover)
                }
            }
        }

    }

}
