package com.hihonor.android.support.utils

import android.content.Context

/**
 * 工具类
 *
 */

/**
 * 根据手机的分辨率从dp转成为px
 *
 * @param [context] 类型为[Context]
 * @param [dpValue] 类型为[Float]
 * @return [Int]
 */
fun dp2px(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 rounds to the nearest pixel, so 10dp at density 2.75 gives 28.
    return (dpValue * scale + 0.5f).toInt()
}
