/*
 * Row holder whose view is its binding's root, kept for rebinding.
 */
package com.seldara.yedw.base.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

open class ItemViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
