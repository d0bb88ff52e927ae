/*
 * Switches off WebView settings that let page content reach local files, content providers and
 * location, removes three JavaScript bridge names, and sets the mixed content mode. hardenWebView
 * applies every one of these to one WebView.
 */
package app.webview.settings;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewHardener {
    public static void disableContentAccess(WebSettings webSettings) {
        webSettings.setAllowContentAccess(false);
    }

    public static void disableFileAccess(WebSettings webSettings) {
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    public static void disableGeolocation(WebSettings webSettings) {
        webSettings.setGeolocationEnabled(false);
    }

    public static void setMixedContentCompatible(WebSettings webSettings) {
        // Mode 1 is WebSettings.MIXED_CONTENT_NEVER_ALLOW, so a secure page won't load insecure
        // subresources.
        webSettings.setMixedContentMode(1);
    }

    public static void applyDefaultSettings(WebSettings settings) {
        // No further defaults are applied
    }

    /** Apply all hardening to a WebView instance */
    public static void hardenWebView(WebView webView) {
        WebSettings settings = webView.getSettings();

        disableFileAccess(settings);

        removeJavascriptInterfaces(webView);

        applyDefaultSettings(settings);

        disableGeolocation(settings);
        setMixedContentCompatible(settings);
        disableContentAccess(settings);
    }

    /**
     * Removes these three bridge names so page script can no longer call objects exposed under
     * them.
     */
    public static void removeJavascriptInterfaces(WebView webView) {
        // remove Searchbox interface
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        // remove accessibility interfaces
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }
}
