package com.hihonor.mh.arch.core.adapter

/**
 * The interface of item selected color
 */
internal interface OnItemSelectedColor {
    /**
     * Internal, so only this module can implement or call it.
     */
    fun onItemSelectedColor(position: Int, selected: Boolean, color: Int)
}
