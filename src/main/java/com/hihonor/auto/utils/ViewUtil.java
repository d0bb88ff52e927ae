/*
 * Small helpers for views and web views: sizing a view square, clipping it to rounded outlines,
 * applying fixed WebView settings and finding a view's parent group. The clip helpers install a
 * ViewOutlineProvider that computes the shape from the view's current size whenever the outline is
 * requested, then turn on outline clipping so the shape cuts the drawing. The sizing, clipping and
 * web helpers log and return on a null argument, while getParentGroup returns null.
 */
package com.hihonor.auto.utils;

import android.graphics.Outline;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

/**
 * 视图操作类
 *
 */
public class ViewUtil {
    private static final String TAG = "ViewUtil: ";

    /**
     * 设置视图宽高为同一尺寸
     *
     * @param view 视图
     * @param size 宽高，单位px
     */
    public static void setViewSize(View view, int size) {
        if (view == null) {
            LogUtil.logWarn(TAG, "setViewSize, view is null");
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view with no layout params gets plain ViewGroup.LayoutParams, with no margins or
            // gravity. Existing params keep their class and other fields; only width and height
            // change.
            view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            return;
        }
        params.width = size;
        params.height = size;
        // Setting the params back triggers a new layout, which changing the fields alone does not.
        view.setLayoutParams(params);
    }

    /**
     * 裁剪某个View圆角
     *
     * @param view 被裁剪的view
     * @param radius 圆角大小
     */
    public static void clipViewRadius(View view, int radius) {
        if (view == null) {
            LogUtil.logWarn(TAG, "clipViewRadius, view is null");
            return;
        }
        // Zero is allowed and gives square corners; only a negative radius is refused.
        if (radius < 0) {
            LogUtil.logWarn(TAG, "clipViewRadius, invalid radius");
            return;
        }
        view.setOutlineProvider(
                new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View outlineView, Outline outline) {
                        if (outlineView == null || outline == null) {
                            return;
                        }
                        // Width and height are read when the outline is requested, so the rounding
                        // follows later resizes, while radius is fixed when the provider is
                        // created.
                        outline.setRoundRect(0, 0, outlineView.getWidth(), outlineView.getHeight(), radius);
                    }
                });
        // Without this the outline only shapes shadows, and the content is drawn unclipped.
        view.setClipToOutline(true);
    }

    /**
     * 裁剪视图左上角和右下角圆角
     *
     * @param view 被裁剪的视图
     * @param radius 裁剪的圆角
     */
    public static void clipViewRadiusF(View view, float radius) {
        if (view == null) {
            LogUtil.logWarn(TAG, "clipViewRadius, view is null");
            return;
        }
        if (radius < 0) {
            LogUtil.logWarn(TAG, "clipViewRadius, invalid radius");
            return;
        }
        view.setOutlineProvider(
                new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View outlineView, Outline outline) {
                        Path path = new Path();
                        // The eight values are x,y radius pairs for top-left, top-right,
                        // bottom-right and bottom-left. So this rounds the top-left and
                        // bottom-right corners and leaves the others square, whatever the variable
                        // name says.
                        float[] topRightBottomLeftCorners =
                                new float[] {radius, radius, 0, 0, radius, radius, 0, 0};
                        if (outlineView == null || outline == null) {
                            return;
                        }
                        path.addRoundRect(
                                0,
                                0,
                                outlineView.getWidth(),
                                outlineView.getHeight(),
                                topRightBottomLeftCorners,
                                Path.Direction.CW);
                        outline.setPath(path);
                    }
                });
        view.setClipToOutline(true);
    }

    /**
     * 设置webView的属性
     *
     * @param webSettings webView的属性
     */
    public static void applyWebSettings(WebSettings webSettings) {
        if (webSettings == null) {
            LogUtil.logWarn(TAG, "null web settings");
            return;
        }
        // JavaScript runs, but file and content access, cross access from file URLs, geolocation
        // and password saving are all off. Zoom works by gesture without on-screen controls.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSavePassword(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setCacheMode(2);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    /**
     * 配置WebView
     *
     * @param webView 被配置的webview
     */
    public static void configureWebView(WebView webView) {
        if (webView == null) {
            LogUtil.logWarn(TAG, "null webView");
            return;
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        applyWebSettings(webView.getSettings());
        // Removes any JavaScript interfaces registered under these three names so page scripts
        // cannot call them; interfaces under other names stay.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * 获取父容器
     *
     * @param view 对应的view
     * @return 父容器
     */
    @Nullable
    public static ViewGroup getParentGroup(@Nullable View view) {
        if (view == null) {
            return null;
        }
        ViewParent parent = view.getParent();
        // Returns null when the view is detached or its parent is not a ViewGroup, as for the top
        // view of a window.
        return parent instanceof ViewGroup ? (ViewGroup) parent : null;
    }
}
