package com.hihonor.mh.arch.core.adapter

/**
 * The interface of item click.
 */
interface OnItemClicked<T> {
    /**
     * Called after an item is clicked.
     * @param position  click item position
     * @param item      click item data
     */
    fun onItemClicked(position: Int, item: T)
}
