/*
 * Keeps its rows in an AsyncListDiffer. setItems hands a list over; the differ compares it with
 * the current one in the background, then dispatches the row changes to this adapter. getItems,
 * getItem and getItemCount all read the differ's current list, and holder creation and binding go
 * to the subclass hooks.
 */
package com.seldara.yedw.base.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list of ITEM rows whose updates are diffed with [diffItemCallback] off the main thread, so
 * only changed rows rebind (with the callback's payloads). Hooks: createBinding, bindItem,
 * bindClickListeners (once per holder).
 */
abstract class DiffRecyclerAdapter<ITEM : Any, VB : ViewBinding>(protected val context: Context?) :
    RecyclerView.Adapter<ItemViewHolder>() {

    protected val activity: Activity get() = context as Activity
    protected val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    abstract val diffItemCallback: DiffUtil.ItemCallback<ITEM>

    /**
     * Lazy because diffItemCallback is an abstract val set by the subclass, and it is not yet
     * initialised while this base class is constructed. The first use of the differ creates it.
     */
    private val differ by lazy { AsyncListDiffer(this, diffItemCallback) }

    /**
     * Returns before the diff ends, and getItems keeps answering the old list until the differ
     * swaps in the new one. Passing null empties the list.
     */
    fun setItems(items: List<ITEM>?) = differ.submitList(items)

    fun getItems(): List<ITEM> = differ.currentList

    /**
     * getOrNull turns positions outside the list, such as NO_POSITION (-1), into null.
     */
    fun getItem(position: Int): ITEM? = getItems().getOrNull(position)

    override fun getItemCount(): Int = getItems().size

    abstract fun createBinding(parent: ViewGroup, viewType: Int): VB

    abstract fun bindItem(holder: ItemViewHolder, binding: VB, item: ITEM, payloads: List<Any>)

    abstract fun bindClickListeners(holder: ItemViewHolder, binding: VB)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding = createBinding(parent, viewType)
        // Runs once per holder, not per bind. Listeners must therefore look up their row through
        // the holder's position when clicked.
        return ItemViewHolder(binding).also { bindClickListeners(it, binding) }
    }

    /**
     * An empty payload list asks bindItem for a full bind.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) =
        onBindViewHolder(holder, position, mutableListOf())

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int, payloads: MutableList<Any>) {
        val item = getItem(position) ?: return
        // holder.binding came from createBinding, so the cast to VB holds.
        bindItem(holder, holder.binding as VB, item, payloads)
    }
}
