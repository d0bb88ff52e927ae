package com.hihonor.mh.arch.core.adapter

/**
 * The interface of data change.
 */
interface OnDataChanged<T> {
    /**
     * The interface of data change and reset input data.
     * @param data      data
     */
    fun onDataChanged(data: List<T?>)
    /**
     * The interface of data append.
     */
    fun onDataAppend(data: List<T?>)
}
