package com.hihonor.android.support.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.hihonor.android.support.SupportReq;
import com.hihonor.android.support.SupportSDK;
import com.hihonor.android.support.bean.FunctionConfig;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.global.WebViewCacheHolder;
import com.hihonor.android.support.utils.FunctionConfigUtils;

/**
 * Opened by SupportSDK.start: loads the function config on a preload thread and goes on to the
 * home page at once; the home page waits for the thread before it builds its components.
 */
public class SupportStartActivity extends Activity {
    private static final String TAG = "SupportStartActivity";

    private static volatile Thread sPreloadThread;

    /**
     * @return the thread loading the config, or null when the help pages were not started
     */
    public static Thread getPreloadThread() {
        return sPreloadThread;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportReq supportReq = SupportSDK.getSupportReq();
        if (supportReq == null) {
            Log.e(TAG, "no support request, SupportSDK.start was not called");
            finish();
            return;
        }
        if (supportReq.isInitWebView) {
            WebViewCacheHolder.prepare(this);
        }
        final Context appContext = getApplicationContext();
        final String countryCode = supportReq.getCountryCode();
        Thread preloadThread = new Thread(() -> {
            FunctionConfig config = FunctionConfigUtils.getConfig(appContext, CoreManager.appId, CoreManager.appKey,
                    countryCode);
            CoreManager.productCategoryCode = config == null ? null : config.getProductCategoryCode();
            CoreManager.config = config;
            Log.i(TAG, "config loaded: " + (config != null));
        }, "supportPreloadThread");
        sPreloadThread = preloadThread;
        preloadThread.start();
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }
}
