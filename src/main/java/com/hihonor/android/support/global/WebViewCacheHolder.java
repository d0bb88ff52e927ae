package com.hihonor.android.support.global;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.util.Log;
import android.webkit.WebView;

import com.hihonor.android.support.ui.WebViewActivity;

/**
 * Keeps one WebView created ahead of time (SupportReq.isInitWebView), since the first WebView of
 * a process is slow to create. It is built on the application context inside a
 * MutableContextWrapper and moved to the activity that takes it.
 */
public final class WebViewCacheHolder {
    private static final String TAG = "WebViewCacheHolder";

    private static WebView sCachedWebView;

    private WebViewCacheHolder() {
    }

    /**
     * Creates the cached WebView if there is none. Must run on the main thread.
     */
    public static void prepare(Context context) {
        if (sCachedWebView == null) {
            sCachedWebView = new WebView(new MutableContextWrapper(context.getApplicationContext()));
        }
    }

    /**
     * Hands out the cached WebView, now bound to the activity, and forgets it; without one a new
     * WebView is created for the activity.
     */
    public static WebView acquireWebViewInternal(WebViewActivity activity) {
        WebView webView = sCachedWebView;
        sCachedWebView = null;
        if (webView != null && webView.getContext() instanceof MutableContextWrapper) {
            ((MutableContextWrapper) webView.getContext()).setBaseContext(activity);
            Log.i(TAG, "use cached webView");
            return webView;
        }
        return new WebView(new MutableContextWrapper(activity));
    }
}
