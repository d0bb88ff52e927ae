/*
 * A view holder that binds its item view to a DataBinding class once, at construction.
 */
package com.hihonor.android.support.adapter.base.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 基于 DataBinding 的 viewholder
 */
open class BaseDataBindingHolder<BD : ViewDataBinding>(view: View) : BaseViewHolder(view) {
    /**
     * Nullable, so callers must null-check before use.
     */
    val dataBinding: BD? = DataBindingUtil.bind<BD>(view)
}
