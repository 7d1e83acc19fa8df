// Stand-in for BRV (com.drake.brv), a RecyclerView adapter library not served here: only the members
// the app calls. Rows are typed by their model's class; a row's ViewBinding is made by its static bind(View).
package com.drake.brv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class BindingAdapter : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {
    /** Model class → layout of its rows. */
    val typePool = LinkedHashMap<Class<*>, Any.(Int) -> Int>()
    private var onBind: (BindingViewHolder.() -> Unit)? = null

    var models: List<Any?>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inline fun <reified M> addType(layout: Int) {
        typePool[M::class.java] = { layout }
    }

    inline fun <reified M> addType(noinline block: Any.(Int) -> Int) {
        typePool[M::class.java] = block
    }

    fun onBind(block: BindingViewHolder.() -> Unit) {
        onBind = block
    }

    override fun getItemCount(): Int = models?.size ?: 0

    override fun getItemViewType(position: Int): Int {
        val model = models!![position]!!
        val layout = typePool.entries.first { it.key.isInstance(model) }.value
        return layout(model, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder =
        BindingViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        holder.model = models!![position]
        holder.binding = null
        onBind?.invoke(holder)
    }

    inner class BindingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var model: Any? = null
        var binding: ViewBinding? = null

        @Suppress("UNCHECKED_CAST")
        @JvmName("getModelAs")
        fun <M> getModel(): M = model as M

        /** The row's binding, made once per bind through the binding class's static bind(View). */
        @JvmName("getBindingAs")
        inline fun <reified B : ViewBinding> getBinding(): B {
            (binding as? B)?.let { return it }
            val made = B::class.java.getMethod("bind", View::class.java).invoke(null, itemView) as B
            binding = made
            return made
        }

        fun <V : View> findView(id: Int): V = itemView.findViewById(id)
    }
}
