package com.hihonor.mh.arch.core.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding

/**
 * The adapter of binding view
 *
 */
abstract class BindingAdapter<V : ViewBinding, T> {
    /**
     * the current item count of item list in current adapter.
     */
    var itemCount: Int = 0

    /**
     * item click listener.
     */
    var onItemClicked: OnItemClicked<T>? = null

    /**
     * afterBindItem will be trigger after item bind every time.
     */
    var afterBindItemCallback: AfterBindItemCallback? = null

    open fun afterBindItemCallback(group: ViewGroup?, view: ImageView?, position: Int) {
        afterBindItemCallback?.afterBindItem(group, view, position)
    }

    /**
     * create view of item.
     * @param inflater   holder layout inflater
     * @param parent     recyclerView parent
     * @param viewType   viewType of item
     * @return V  the view of item.
     */
    abstract fun createView(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): V

    /**
     * bind view of item.
     * @param binding   item view
     * @param data      data
     * @param viewType  viewType
     */
    @Deprecated(message = "Use bindView(binding, data, viewType, position) instead")
    open fun bindView(binding: V, data: T, viewType: Int) {
    }

    /**
     * after bind view
     * @param holder RecyclerView.ViewHolder
     * @param position position of item
     */
    open fun afterBindView(holder: BindingHolder<V>, position: Int) {
    }

    /**
     * bind view of item.
     * @param binding   item view
     * @param data      data
     * @param viewType  viewType
     * @param position  item position
     */
    open fun bindView(binding: V, data: T, viewType: Int, position: Int) {
        // By default this forwards to the deprecated three-argument overload, so subclasses that
        // override only the old one are still called, without the position.
        bindView(binding, data, viewType)
    }

    /**
     * the item in current list is selected, prepare or ready.
     * @param binding   item view
     * @param data      data
     * @param viewType  viewType
     */
    open fun onItemSelected(binding: V, data: T, viewType: Int) {
    }

    /**
     * return item view type.
     */
    open fun getItemViewType(position: Int, data: T): Int {
        // A single view type by default. The value reaches createView as viewType, so override it
        // when items need different layouts.
        return 0
    }

    /**
     * return diff callback item.
     */
    open fun createItemDiffCallback(): DiffUtil.ItemCallback<T> {
        // Both checks use equals, so an edited item counts as removed plus inserted, not changed.
        return object : DiffUtil.ItemCallback<T>() {
            override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
                return oldItem == newItem
            }

            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * After item click, auto call this.
     * @param position click item position.
     * @param item     click item data.
     */
    open fun onItemClicked(position: Int, item: T) {
        onItemClicked?.onItemClicked(position, item)
    }

    /**
     * return item true position.
     * when custom list changed, you may override this.
     * @param position item position.
     * @return the position of item in list.
     */
    open fun getItemPosition(position: Int) = position

    /**
     * Auto call this when item is bind.
     * WARNING: Do not call it manually.
     */
    internal fun onItemCount(total: Int) {
        // Set from RecyclerAdapter.getItemCount, so it holds the last count the RecyclerView asked
        // for, which may lag behind a newly submitted list.
        itemCount = total
    }
}
