package com.hihonor.android.support.utils.device

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import androidx.annotation.ColorRes
import com.hihonor.android.support.R
import com.hihonor.immersionbar.BarHide
import com.hihonor.immersionbar.f

/**
 * Immersion Bar 相关Util
 */
object ImmersionBarUtils {
    /**
     * 判断深色模式
     */
    fun isDarkMode(activity: Activity) =
        (activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_YES) != 0

    /**
     * 根据Actiovity 设置statusBar
     */
    @Suppress("ComplexMethod")
    fun setStatusBar(activity: Activity) {
        // The comparison is strict, so this is true only on API 34 and later, and false on Android
        // 13 itself.
        val isAboveAndroid13 = Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
        // Both booleans passed below are the inverse of isDarkMode, which tests only the
        // UI_MODE_NIGHT_YES bit of uiMode.
        f.h0(activity)
            .l(false)
            .h(isAboveAndroid13)
            .K(R.color.magic_support_color_support_bg)
            .Z(R.color.magic_support_color_support_bg)
            .b0(!isDarkMode(activity))
            .M(!isDarkMode(activity)).B()
    }

    /**
     * 根据Actiovity 设置statusBar
     */
    @Suppress("ComplexMethod")
    fun setStatusBar(activity: Activity, hideLeft: Boolean, hideRight: Boolean) {
        // hideLeft is checked first, so hideRight only matters when hideLeft is false.
        when {
            // 隐藏底部导航栏
            hideLeft -> f.h0(activity).A(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .M(true)
                .K(R.color.white)
                .B()

            // This branch differs from the else branch only by the extra h(true) call.
            !hideRight -> f.h0(activity).A(BarHide.FLAG_SHOW_BAR)
                .h(true)
                .b0(true)
                .I(true)
                .M(true)
                .K(R.color.white)
                .B()

            else -> f.h0(activity).A(BarHide.FLAG_SHOW_BAR)
                .b0(true)
                .I(true)
                .M(true)
                .K(R.color.white)
                .B()
        }
    }

    /**
     * 根据Actiovity 设置statusBar
     */
    @Suppress("ComplexMethod")
    fun setStatusBar(
        activity: Activity,
        hideLeft: Boolean,
        hideRight: Boolean,
        @ColorRes res: Int,
        isDark: Boolean,
    ) {
        // Same branch order as the three-argument overload; when hideLeft is set, res and isDark
        // are not used.
        when {
            // 隐藏状态栏和导航栏
            hideLeft -> f.h0(activity).A(BarHide.FLAG_HIDE_BAR).B()

            !hideRight ->
                f.h0(activity).A(BarHide.FLAG_SHOW_BAR).h(true).d0(isDark)
                    .b0(true)
                    .I(true)
                    .M(true)
                    .K(res)
                    .B()

            else ->
                f.h0(activity).A(BarHide.FLAG_SHOW_BAR).b0(true).I(true).d0(isDark)
                    .M(true)
                    .K(res)
                    .B()
        }
    }
}
