/*
 * Binds to a fixed API service inside a given package, asks it once whether its privacy agreement
 * is accepted, and reports the answer through a PrivacyAgreedCallback. The binding is one-shot:
 * every exit path in onServiceConnected unbinds, whether the answer is agreed, rejected, null or a
 * remote failure. On a null service interface, a null result or a RemoteException, neither
 * callback is called. buildAuthBundle separately assembles a small parameter Bundle.
 */
package com.zaltatro.android.third.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.hihonor.auto.utils.LogUtil;

/**
 * 酷狗服务帮助类
 */
public class KugouServiceHelper {

    /**
     * tag
     */
    private static final String TAG = "KugouServiceHelper: ";

    /**
     * 检查隐私协议是否同意
     *
     * @param context         上下文
     * @param pkgName         包名
     * @param privacyCallback 隐私协议同意回调
     */
    public static void checkPrivacyAgreed(Context context, String pkgName,
                                          PrivacyAgreedCallback privacyCallback) {
        if (TextUtils.isEmpty(pkgName) || privacyCallback == null || context == null) {
            LogUtil.logWarn(TAG, "checkPrivacyAgreed, invalid param");
            return;
        }
        // The explicit component sends the intent only to the service class inside pkgName, not to
        // any app that matches the action.
        Intent intent = new Intent("com.zaltatro.android.third.api.KGMusicApiService");
        intent.setComponent(new ComponentName(pkgName, "com.zaltatro.android.third.api.KGMusicApiService"));
        intent.putExtra("autocaller", true);
        ServiceConnection conn = new ServiceConnection() {
            public void onServiceConnected(ComponentName cp, IBinder service) {
                LogUtil.logInfo(TAG, "checkPrivacyAgreed, onServiceConnected, cp: " + cp + " service: " + service);
                // A null binder makes asInterface return null, which is handled just below.
                IKGMusicApi apiInteface = IKGMusicApi.Stub.asInterface(service);
                if (apiInteface == null) {
                    LogUtil.logWarn(TAG, "checkPrivacyAgreed, api is null");
                    context.unbindService(this);
                    return;
                }
                try {
                    // Sends the check command with no input bundle. This blocks until the service
                    // replies.
                    Bundle res = apiInteface.execute("check_privacy", null);
                    if (res == null) {
                        LogUtil.logWarn(TAG, "checkPrivacyAgreed, bundle res is null");
                        context.unbindService(this);
                        return;
                    }
                    // A missing "code" key reads as 0, so only the value 6 counts as a rejection.
                    // Any other value, including an absent key, calls onPrivacyAgreed.
                    int code = res.getInt("code", 0);
                    // 6代表隐私协议未同意
                    if (code == 6) {
                        privacyCallback.onPrivacyRejected();
                        context.unbindService(this);
                        return;
                    }
                    privacyCallback.onPrivacyAgreed();
                    context.unbindService(this);
                } catch (RemoteException e) {
                    LogUtil.logError(TAG, "checkPrivacyAgreed happen remote ex");
                    context.unbindService(this);
                }

            }

            public void onServiceDisconnected(ComponentName name) {
                // Only logs. If the service disconnects before onServiceConnected runs, no
                // callback fires.
                LogUtil.logInfo(TAG, "onServiceDisconnected, cp: " + name);
            }
        };
        // The result of bindService is not checked. If binding fails, onServiceConnected never
        // runs and neither callback is called.
        context.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * 构建bundle包
     *
     * @return Bundle
     */
    public static Bundle buildAuthBundle() {
        // Builds a new Bundle on each call with one boolean flag and two string entries;
        // checkPrivacyAgreed does not use it, since it passes null to execute.
        Bundle authBundle = new Bundle();
        authBundle.putBoolean("UCAR", true);
        authBundle.putString("appid", "YOUR_APP_ID");
        authBundle.putString("secret", "YOUR_APP_SECRET");
        return authBundle;
    }
}
