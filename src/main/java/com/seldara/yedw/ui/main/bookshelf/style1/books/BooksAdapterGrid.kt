/*
 * Fills the grid cells and keeps the grid's select and caching state. setSelectMode clears the
 * selection and redraws every cell. bindItem sets the name and cover, hides recommended books in
 * select mode, and shows the select mark from selectedUrls and the caching mark from downloadUrls.
 * Both url sets are handed out as the live sets, so callers change them and then redraw.
 */
package com.seldara.yedw.ui.main.bookshelf.style1.books

import android.app.Activity
import android.view.ViewGroup
import com.lapian.cleanphone.R
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.databinding.ItemBookshelfGridBinding
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.visible
import image.ImageLoader

/** The shelf as a grid of covers: name, select mark in select mode, "caching" mark while a book is cached. */
class BooksAdapterGrid(activity: Activity, private val callBack: CallBack) :
    BaseBooksAdapter<ItemBookshelfGridBinding>(activity) {
    private var selectMode = false
    private val selectedUrls = HashSet<String>()
    private val downloadUrls = HashSet<String>()

    override fun getSelectedUrls(): HashSet<String> = selectedUrls

    override fun getDownloadUrls(): HashSet<String> = downloadUrls

    override fun isSelectMode(): Boolean = selectMode

    /**
     * Switching in either direction drops the current selection, so select mode always starts with
     * nothing ticked.
     */
    override fun setSelectMode(mode: Boolean) {
        selectedUrls.clear()
        selectMode = mode
        notifyDataSetChanged()
    }

    override fun createItemBinding(parent: ViewGroup, viewType: Int): ItemBookshelfGridBinding =
        ItemBookshelfGridBinding.inflate(inflater, parent, false)

    override fun bindItem(holder: ItemViewHolder, binding: ItemBookshelfGridBinding, item: Book, payloads: MutableList<Any>) {
        binding.tvName.text = item.name
        // No cover load once the activity is finishing; the cell keeps whatever its image view
        // already shows.
        if (!activity.isFinishing) {
            ImageLoader.load(activity, item.displayCover)
                .placeholder(R.drawable.image_cover_default)
                .error(R.drawable.image_cover_default)
                .into(binding.ivCover)
        }
        // Recommended books can't be selected: no cell in select mode.
        holder.itemView.visibility = if (selectMode && item.recommend) android.view.View.GONE else android.view.View.VISIBLE
        // Example: in select mode, a book whose url is in selectedUrls shows ic_quanxuan and any
        // other non-recommended book shows ic_weixuan. Out of select mode the mark is gone.
        if (selectMode && !item.recommend) {
            binding.ivSelect.visible()
            binding.ivSelect.setImageResource(
                if (item.bookUrl in selectedUrls) R.drawable.ic_quanxuan else R.drawable.ic_weixuan
            )
        } else {
            binding.ivSelect.gone()
        }
        // Recommended books never show the caching mark, even when their url is in downloadUrls.
        binding.tvDownloading.visible(!item.recommend && item.bookUrl in downloadUrls)
    }

    override fun bindClickListeners(holder: ItemViewHolder, binding: ItemBookshelfGridBinding) {
        holder.itemView.setOnClickListener {
            // layoutPosition is read at click time. getItem turns NO_POSITION (-1) into null, so a
            // click on a cell that is being removed is ignored.
            getItem(holder.layoutPosition)?.let { callBack.onItemClick(it) }
        }
        holder.itemView.setOnLongClickListener {
            getItem(holder.layoutPosition)?.let { callBack.onItemLongClick(it) }
            // Returning true consumes the long press, so no click follows it.
            true
        }
    }
}
