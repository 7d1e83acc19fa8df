/*
 * Binds each Book into a bookshelf list row and tracks three pieces of shared state: select mode,
 * the selected book URLs and the downloading book URLs. Full binds draw the title, author, read
 * progress, cover, update status and selection or download overlays. Bundle payloads redraw only
 * the parts named by their keys. Clicks go to the adapter's click handlers when those are set, and
 * otherwise to CallBack. Toggling select mode clears the selection and rebinds every row, so
 * overlays always match the current mode.
 */
package com.seldara.yedw.ui.main.bookshelf.style1.books

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.databinding.ItemBookshelfListBinding
import com.seldara.yedw.utils.gone
import com.seldara.yedw.utils.invisible
import com.seldara.yedw.utils.visible
import com.lapian.cleanphone.R
import config.AppConfig
import dimension.dpToPx
import image.ImageLoader
import me.jessyan.autosize.AutoSize
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class BooksAdapterList(activity: Activity, private val callBack: CallBack) :
    BaseBooksAdapter<ItemBookshelfListBinding>(activity) {
    private var selectMode = false
    /**
     * Keyed by bookUrl; updateSelectionState reads it to pick the checked or unchecked icon for
     * each row.
     */
    private var selectedUrls = HashSet<String>()
    /**
     * Keyed by bookUrl; a row whose URL is present shows a download indicator, which one depending
     * on select mode.
     */
    private var downloadUrls = HashSet<String>()
    /**
     * Every row reports this same view type, so all rows share one holder layout.
     */
    private val viewType = 1
    /**
     * Locale.ROOT keeps '.' as the decimal separator, so the formatted string parses back with
     * toFloat in any device locale.
     */
    private val decimalFormat = DecimalFormat("#0.0", DecimalFormatSymbols(Locale.ROOT))
    /**
     * layoutPosition is read at click time, so the item is found from the row's current place; a
     * position with no item is ignored.
     */
    fun dispatchItemClick(holder: ItemViewHolder, view: View) {
        val item = getItem(holder.layoutPosition)
        item?.let {
            clickHandler?.let { it(holder, item) }
        }
    }
    fun notifyBookClick(holder: ItemViewHolder, view: View) {
        val position = holder.layoutPosition
        getItem(position)?.let {
            callBack.onItemClick(it)
        }
    }
    /**
     * Returns the adapter's own set rather than a copy, so a caller's additions or removals show
     * up in the icons on the next bind.
     */
    override fun getSelectedUrls(): HashSet<String> {
        return selectedUrls
    }
    override fun getDownloadUrls(): HashSet<String> {
        return downloadUrls
    }
    override fun isSelectMode(): Boolean {
        return selectMode
    }
    /**
     * The selection is emptied before the mode changes, so no old checks carry into a new session,
     * and every row is rebound.
     */
    override fun setSelectMode(mode: Boolean) {
        selectedUrls.clear()
        selectMode = mode
        notifyDataSetChanged()
    }
    fun updateFooterVisibility(holder: ItemViewHolder) {
        if (selectMode) {
            holder.itemView.visibility = View.GONE
        } else {
            holder.itemView.visibility = View.VISIBLE
        }
    }
    override fun getItemCount(): Int {
        return items.size
    }
    override fun getItemViewType(position: Int): Int {
        return viewType
    }
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        // In portrait the AutoSize density is adapted with the third argument true, in landscape
        // with false, both against 360; this runs before inflating or binding so sizes use the
        // current orientation.
        val orientation = activity.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            AutoSize.autoConvertDensity(activity, 360f, true)
        } else {
            AutoSize.autoConvertDensity(activity, 360f, false)
        }
        if (position == items.size) {
            updateFooterVisibility(holder)
        } else {
            // The bound position, not layoutPosition, which still holds a moved row's old place.
            val item = getItem(position)
            item?.let {
                val binding = holder.binding as ItemBookshelfListBinding
                bindItem(holder, binding, it, payloads)
            }
        }
    }

    /**
     * The same density adjustment as in binding runs here, before the row layout is inflated.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val orientation = activity.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            AutoSize.autoConvertDensity(activity, 360f, true)
        } else {
            AutoSize.autoConvertDensity(activity, 360f, false)
        }
        val binding = ItemBookshelfListBinding.inflate(inflater, parent, false)
        val holder = ItemViewHolder(binding)
        // The CallBack listeners are set first; the handler-based listeners below replace them
        // when clickHandler or longClickHandler is non-null, because a view keeps only its last
        // click and long-click listener.
        bindClickListeners(holder, binding) // 绑定点击事件监听器
        clickHandler?.let {
            holder.itemView.setOnClickListener {
                dispatchItemClick(holder, it)
            }
        }
        longClickHandler?.let {
            holder.itemView.setOnLongClickListener {
                val item = getItem(holder.layoutPosition)
                item?.let {
                    longClickHandler?.invoke(holder, item)
                }
                // Returning true consumes the long press, so no ordinary click fires after it.
                true
            }
        }
        return holder
    }
    override fun createItemBinding(parent: ViewGroup, viewType: Int): ItemBookshelfListBinding {
        return ItemBookshelfListBinding.inflate(inflater, parent, false)
    }
    override fun bindItem(
        holder: ItemViewHolder,
        binding: ItemBookshelfListBinding,
        item: Book,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked; if it is not a Bundle, or there are no payloads, the
        // whole row is rebound.
        val bundle = payloads.getOrNull(0) as? Bundle
        if (bundle == null) {
            binding.title.text = item.name
            binding.author.text = item.author
            if (!item.recommend) {
                binding.tvProgress.visible()
                binding.tvProgressNum.visible()
                var readPercent = 0f
                // At chapter index 0 readPercent stays 0, so the shared code below also draws an
                // empty bar at the 10 dp minimum width.
                if (item.durChapterIndex == 0) {
                    binding.tvProgress.text = "0%"
                    binding.progress.setProgress(0f)
                    binding.tvProgressNum.run {
                        layoutParams = layoutParams.apply {
                            width = (10).dpToPx()
                        }
                    }
                    binding.tvProgressNum.text = "0"
                } else {
                    // The percent is rounded to one decimal through the formatter. Example: index
                    // 7 of 30 chapters gives 23.333..., formatted as "23.3" and parsed back as
                    // 23.3f.
                    readPercent = decimalFormat.format(item.durChapterIndex.toFloat() / item.totalChapterNum * 100).toFloat()
                }
                binding.tvProgress.text = readPercent.toString() + "%"
                binding.progress.setProgress(readPercent)
                binding.tvProgressNum.run {
                    layoutParams = layoutParams.apply {
                        // The bar scales a 90 dp span by the percent, with a 10 dp floor. Example:
                        // 23.3% gives about 21 dp, while 5% would give 4.5 dp and is raised to 10
                        // dp.
                        val w = (90.dpToPx() * readPercent / 100).toInt()
                        width = if (w <= 10.dpToPx()) {
                            (10).dpToPx()
                        } else {
                            w
                        }
                    }
                }
                // The bar label drops the decimal part, so 23.3 is shown as "23".
                binding.tvProgressNum.text = readPercent.toInt().toString()
            } else {
                binding.tvProgress.gone()
                binding.tvProgressNum.gone()
            }
            activity.let {
                // Covers are not loaded into a finishing activity.
                if (!it.isFinishing) {
                    ImageLoader.load(activity, item.displayCover)
                        .placeholder(R.drawable.image_cover_default)
                        .error(R.drawable.image_cover_default)
                        .into(binding.bookCover)
                }
            }
            updateReadStatus(binding, item)
            updateSelectionState(binding, item, holder)
        } else {
            // The latest chapter title is refreshed on every partial update, whatever keys the
            // Bundle holds; keys other than the four below are ignored.
            binding.infoMo.text = item.latestChapterTitle
            val keys = bundle.keySet()
            keys.forEach {
                when (it) {
                    "name" -> binding.title.text = item.name
                    "author" -> binding.author.text = item.author
                    "cover" -> {
                        activity.let {
                            if (!it.isFinishing) {
                                ImageLoader.load(activity, item.displayCover)
                                    .placeholder(R.drawable.image_cover_default)
                                    .error(R.drawable.image_cover_default)
                                    .into(binding.bookCover)
                            }
                        }
                    }
                    "refresh" -> updateReadStatus(binding, item)
                }
            }
        }
    }
    /**
     * These listeners send the current item to CallBack and look it up by layoutPosition, so a
     * moved row reports its present item.
     */
    override fun bindClickListeners(holder: ItemViewHolder, binding: ItemBookshelfListBinding) {
        holder.itemView.setOnClickListener { view ->
            notifyBookClick(holder, view)
        }
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                val item = getItem(holder.layoutPosition)
                item?.let {
                    callBack.onItemLongClick(it)
                }
                // The long press is consumed even when no item is found at the position.
                return true
            }
        })
    }
    fun setSelectIcon(icon: ImageView, selected: Boolean) {
        icon.setImageDrawable(if (selected) {
            activity.resources.getDrawable(R.drawable.ic_quanxuan)
        } else {
            activity.resources.getDrawable(R.drawable.ic_weixuan)
        })
    }
    /**
     * Regular books get either a select overlay or a download indicator, depending on the mode.
     * Recommended books have no select or download state and are hidden in select mode.
     */
    fun updateSelectionState(binding: ItemBookshelfListBinding, book: Book, holder: ItemViewHolder) {
        if (!book.recommend) {
            binding.flListParent.visible()
            if (selectMode) {
                binding.downloadingView.visibility = View.GONE
                binding.select.visibility = View.VISIBLE // 显示选择布局
                setSelectIcon(binding.vwSelect, selectedUrls.contains(book.bookUrl))
                // In select mode a downloading book shows flDownloadNow; outside select mode it
                // shows downloadingView instead.
                val down = downloadUrls.find { it == book.bookUrl }
                if (down != null) {
                    binding.flDownloadNow.visible()
                } else {
                    binding.flDownloadNow.gone()
                }
            } else {
                binding.flDownloadNow.gone()
                binding.select.visibility = View.GONE // 隐藏选择布局
                val down = downloadUrls.find { it == book.bookUrl }
                if (down != null) {
                    binding.downloadingView.visibility = View.VISIBLE
                } else {
                    binding.downloadingView.visibility = View.GONE
                    binding.downloadStateView.visibility = View.GONE
                }
            }
        } else {
            if (selectMode) {
                binding.flListParent.gone()
            } else {
                binding.flListParent.visible()
                binding.downloadingView.visibility = View.GONE
                binding.downloadStateView.visibility = View.GONE
                binding.select.visibility = View.GONE // 隐藏选择布局
            }
        }
    }
    /**
     * Local books, and books CallBack says are not on the shelf, get no update-progress view. When
     * shelf updates are enabled and lastCheckCount is above 0, their title width shrinks from 8
     * ems to 5. Other regular books show the progress view instead.
     */
    fun updateReadStatus(binding: ItemBookshelfListBinding, book: Book) {
        if (!book.recommend) {
            binding.infoMo.visibility = View.VISIBLE
            binding.infoMo.text = book.latestChapterTitle
            if (book.origin == "loc_book" || !callBack.isInBookshelf(book.bookUrl)) {
                binding.checkUpdateProgressView.hide()
                if (AppConfig.bookshelfUpdate()) {
                    if (book.lastCheckCount > 0) {
                        binding.tvReadTo.invisible()
                        binding.title.setEms(5)
                    } else {
                        binding.title.setEms(8)
                        binding.tvReadTo.invisible()
                    }
                } else {
                    binding.title.setEms(8)
                    binding.tvReadTo.invisible()
                }

            } else {
                binding.tvReadTo.invisible()
                binding.checkUpdateProgressView.show()
            }
        } else {
            // Recommended books hide the latest-chapter line and show tvReadTo instead.
            binding.infoMo.visibility = View.GONE
            binding.tvReadTo.visible()
        }
    }
}
