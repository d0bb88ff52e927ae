package com.hihonor.mh.arch.core.adapter

import android.view.ViewGroup
import android.widget.ImageView

/**
 * The interface of after bind item callback
 */
interface AfterBindItemCallback {
    /**
     * AfterBindItem will be trigger after item bind every time
     * @param group  parent group
     * @param view imageView
     * @param position position of item
     */
    fun afterBindItem(group: ViewGroup?, view: ImageView?, position: Int)
}
