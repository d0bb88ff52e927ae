/*
 * Feeds a DiffUtil-backed ListAdapter and forwards holder creation, binding, view types, clicks
 * and position mapping to bindingAdapter, which must be assigned before the RecyclerView uses this
 * adapter. Lists come in through OnDataChanged and are diffed by submitList against the current
 * one. Each applied change is then reported to currentListCallback.
 */
package com.hihonor.mh.arch.core.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * List adapter that delegates view creation and binding to a [BindingAdapter].
 *
 */
open class RecyclerAdapter<V : ViewBinding, T> : ListAdapter<T, BindingHolder<V>>, OnDataChanged<T> {

    /**
     * Currently in the list binding adapter, use for create view and bind holder.
     */
    lateinit var bindingAdapter: BindingAdapter<V, T>

    /**
     * Call back current list changed.
     */
    var currentListCallback: ((previous: MutableList<T>, current: MutableList<T>) -> Unit)? = null

    /**
     * Empty constructor. Items are compared with equals, as the default of
     * [BindingAdapter.createItemDiffCallback] does.
     */
    protected constructor() : super(object : DiffUtil.ItemCallback<T>() {
        override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any) = oldItem == newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any) = oldItem == newItem
    })

    /**
     * The adapter position goes through getItemPosition before the list is read, so a
     * BindingAdapter can show items in a different order.
     */
    fun getItemAt(position: Int) = getItem(bindingAdapter.getItemPosition(position))

    override fun onBindViewHolder(holder: BindingHolder<V>, position: Int) {
        val item = getItemAt(position)
        // The position is read again at click time because the bound one can be stale after moves,
        // and a holder no longer in the adapter ignores the click; the item is still the one
        // captured at bind.
        holder.binding.root.setOnClickListener(OnSingleClickListener {
            val current = holder.bindingAdapterPosition
            if (current != RecyclerView.NO_POSITION) {
                bindingAdapter.onItemClicked(current, item)
            }
        })
        val viewType = getItemViewType(position)
        bindingAdapter.bindView(holder.binding, item, viewType, position)
        bindingAdapter.afterBindView(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder<V> {
        val inflater = LayoutInflater.from(parent.context)
        val binding = bindingAdapter.createView(inflater, parent, viewType)
        return BindingHolder(binding)
    }

    /**
     * Each count query also stores the size in bindingAdapter.itemCount.
     */
    override fun getItemCount(): Int = super.getItemCount().also {
        bindingAdapter.onItemCount(it)
    }

    override fun getItemViewType(position: Int) = bindingAdapter.getItemViewType(position, getItemAt(position))

    override fun onCurrentListChanged(previousList: MutableList<T>, currentList: MutableList<T>) {
        currentListCallback?.invoke(previousList, currentList)
    }

    override fun onDataChanged(data: List<T?>) {
        val newList = data.toMutableList()
        submitList(newList)
    }

    override fun onDataAppend(data: List<T?>) {
        // The list ListAdapter exposes cannot be modified, so appending builds a new copy, and the
        // diff then sees the old and new lists apart.
        val newList = currentList.toMutableList()
        newList.addAll(data)
        submitList(newList)
    }

}
