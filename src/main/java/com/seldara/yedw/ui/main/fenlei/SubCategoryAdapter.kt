/*
 * Lists a category's books with cover, coloured name, author and intro, and reports taps by
 * position. updateData swaps the whole list and redraws. The click listener is attached once per
 * holder and looks up the listener and position at tap time, so setItemClickListener works whether
 * it is called before or after rows exist.
 */
package com.seldara.yedw.ui.main.fenlei

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lapian.cleanphone.R
import com.seldara.yedw.base.adapter.ItemViewHolder
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.databinding.ItemFenleiChildBinding

/** A category's books: cover, name (in the [male] or female colour), author and intro; a tap reports the row. */
class SubCategoryAdapter @JvmOverloads constructor(
    private val activity: Activity,
    private val male: Boolean = true
) : RecyclerView.Adapter<ItemViewHolder>() {
    /**
     * The only update type; updateData does not branch on it, so every call replaces the rows.
     */
    enum class UpdateType { ADD }

    private val books = ArrayList<SearchBook>()
    private var itemClickListener: ((View, Int) -> Unit)? = null

    fun setItemClickListener(listener: (View, Int) -> Unit) {
        itemClickListener = listener
    }

    /** ADD: the callers pass their whole list, which replaces the rows. */
    @SuppressLint("NotifyDataSetChanged")
    fun updateData(type: UpdateType, items: List<SearchBook>) {
        // Items are copied in, so later changes to the caller's list do not show until the next
        // call.
        books.clear()
        books.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Clearing is a replace with an empty list, which also redraws.
     */
    fun clear() = updateData(UpdateType.ADD, emptyList())

    override fun getItemCount(): Int = books.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val holder = ItemViewHolder(ItemFenleiChildBinding.inflate(activity.layoutInflater, parent, false))
        // Reports the position, not the book. A tap does nothing when no listener is set or the
        // position is NO_POSITION.
        holder.itemView.setOnClickListener { view ->
            holder.layoutPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { itemClickListener?.invoke(view, it) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val book = books[position]
        (holder.binding as ItemFenleiChildBinding).run {
            name.text = book.name
            // The colour is fixed for the whole adapter by male, not chosen per book.
            name.setTextColor(ContextCompat.getColor(activity, if (male) R.color.color_male else R.color.color_female))
            author.text = activity.getString(R.string.author_show, book.author)
            // trimIntro gets the activity as its context; the intro shown is its result, not the
            // raw field.
            intro.text = book.trimIntro(activity)
            Glide.with(activity).load(book.coverUrl).placeholder(R.drawable.image_cover_default)
                .error(R.drawable.image_cover_default).into(cover)
        }
    }
}
