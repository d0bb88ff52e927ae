/*
 * Configures status and navigation bars through the ImmersionBar builder, and each chain applies
 * its settings only when init() is called at the end. isDarkMode reads the night bit of the
 * configuration's uiMode. The single-argument setStatusBar uses it to pick dark bar icons in light
 * mode. The flag-taking overloads choose one of three bar setups from hideLeft and hideRight.
 */
package com.hihonor.android.support.utils.device

import android.app.Activity
import android.content.res.Configuration
import android.os.Build
import androidx.annotation.ColorRes
import com.hihonor.android.support.R
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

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
        // True only above TIRAMISU (API 33), so on API 33 itself the content does not fit system
        // windows.
        val isAboveAndroid13 = Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU
        ImmersionBar.with(activity)
            .fullScreen(false)
            .fitsSystemWindows(isAboveAndroid13)
            .navigationBarColor(R.color.magic_support_color_support_bg)
            .statusBarColor(R.color.magic_support_color_support_bg)
            .statusBarDarkFont(!isDarkMode(activity))
            .navigationBarDarkIcon(!isDarkMode(activity)).init()
    }

    /**
     * 根据Actiovity 设置statusBar
     */
    @Suppress("ComplexMethod")
    fun setStatusBar(activity: Activity, hideLeft: Boolean, hideRight: Boolean) {
        // hideLeft is tested first, so it wins whatever hideRight is: (true, true) hides the
        // navigation bar.
        when {
            // 隐藏底部导航栏
            hideLeft -> ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .init()

            // Reached only with hideLeft false; this branch differs from else only by
            // fitsSystemWindows(true).
            !hideRight -> ImmersionBar.with(activity).hideBar(BarHide.FLAG_SHOW_BAR)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .init()

            else -> ImmersionBar.with(activity).hideBar(BarHide.FLAG_SHOW_BAR)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .navigationBarDarkIcon(true)
                .navigationBarColor(R.color.white)
                .init()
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
        // Same branch order as the overload above, but hideLeft hides both bars and ignores res
        // and isDark.
        when {
            // 隐藏状态栏和导航栏
            hideLeft -> ImmersionBar.with(activity).hideBar(BarHide.FLAG_HIDE_BAR).init()

            // isDark feeds only supportActionBar; status font and navigation icons stay dark in
            // both of these branches.
            !hideRight ->
                ImmersionBar.with(activity).hideBar(BarHide.FLAG_SHOW_BAR).fitsSystemWindows(true).supportActionBar(isDark)
                    .statusBarDarkFont(true)
                    .keyboardEnable(true)
                    .navigationBarDarkIcon(true)
                    .navigationBarColor(res)
                    .init()

            else ->
                ImmersionBar.with(activity).hideBar(BarHide.FLAG_SHOW_BAR).statusBarDarkFont(true).keyboardEnable(true).supportActionBar(isDark)
                    .navigationBarDarkIcon(true)
                    .navigationBarColor(res)
                    .init()
        }
    }
}
