/*
 * Inflates a layout resource against this ViewGroup without attaching it.
 */
package com.hihonor.android.support.adapter.base.util

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * 扩展ViewGroup.getItemView(@LayoutRes layoutResId: Int): View
 * layoutResId：资源ID
 */
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    // With attachToRoot false, the parent only supplies layout params and the inflated view is
    // returned unattached.
    return LayoutInflater.from(this.context).inflate(layoutResId, this, false)
}
