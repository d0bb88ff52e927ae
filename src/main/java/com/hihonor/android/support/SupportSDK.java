package com.hihonor.android.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hihonor.android.support.callback.JumpCallback;
import com.hihonor.android.support.callback.UserCallback;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.ui.HomeActivity;
import com.hihonor.android.support.ui.SupportStartActivity;

/**
 * Entry of the help and feedback pages. The host app hands in its SupportReq through start; the
 * pages read the request's callbacks and settings from here.
 */
public final class SupportSDK {
    private static final String TAG = "SupportSDK";

    private static SupportReq sSupportReq;

    private SupportSDK() {
    }

    /**
     * Keeps the request, fills CoreManager from it and opens the help pages.
     *
     * @param context the host's context
     * @param supportReq the request built with SupportReq.Builder
     */
    public static void start(Context context, SupportReq supportReq) {
        if (context == null || supportReq == null) {
            Log.e(TAG, "start: context or request is null");
            return;
        }
        sSupportReq = supportReq;
        CoreManager.appId = supportReq.getAppCode();
        CoreManager.appKey = supportReq.getAppKey();
        CoreManager.supportServerUrl = supportReq.getSupportServerUrl();
        CoreManager.configFileName = supportReq.getConfigFileName();
        HomeActivity.setDeviceInfo(supportReq.deviceCallback);
        Intent intent = new Intent(context, SupportStartActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @return the request given to start, or null before start
     */
    public static SupportReq getSupportReq() {
        return sSupportReq;
    }

    public static String getLogPath() {
        return sSupportReq == null ? null : sSupportReq.getLogPath();
    }

    public static UserCallback getUserInfo() {
        return sSupportReq == null ? null : sSupportReq.userCallback;
    }

    /**
     * @return the host's page-jump callback, or null when the SDK opens its own pages
     */
    public static JumpCallback getUiJumpInterface() {
        return sSupportReq == null ? null : sSupportReq.jumpCallback;
    }

    /**
     * A country listed in the request's notSupportCountries gets no help content; the match
     * ignores case. Without a request or a country code nothing is excluded.
     */
    public static boolean isCountrySupported() {
        if (sSupportReq == null || sSupportReq.getCountryCode() == null
                || sSupportReq.getNotSupportCountries() == null) {
            return true;
        }
        for (String country : sSupportReq.getNotSupportCountries()) {
            if (sSupportReq.getCountryCode().equalsIgnoreCase(country)) {
                return false;
            }
        }
        return true;
    }
}
