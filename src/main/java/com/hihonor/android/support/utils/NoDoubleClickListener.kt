/*
 * Click listener base class that calls the subclass's onNoDoubleClick only when NoDoubleClickUtil
 * does not judge the click a repeat.
 */
package com.hihonor.android.support.utils

import android.view.View

/**
 * 防止重复点击的监听器
 */
abstract class NoDoubleClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        if (!NoDoubleClickUtil.isDoubleClick(v)) {
            onNoDoubleClick(v)
        }
    }

    /**
     * 非重复点击时调用
     *
     * @param view View
     */
    abstract fun onNoDoubleClick(view: View?)
}
