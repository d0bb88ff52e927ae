package com.hihonor.mh.arch.core.adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The holder of binding view
 *
 */
class BindingHolder<V : ViewBinding>(val binding: V) : RecyclerView.ViewHolder(binding.root)
