/*
 * Reports connectivity either as a boolean or as one of three states. isNetworkAvailable requires
 * the ACCESS_NETWORK_STATE permission and an active, connected network. getNetworkState runs that
 * check first, then asks whether the system has marked the active network's capabilities as
 * validated.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * 网络工具类
 */
public class NetworkUtil {
    /**
     * 网络无法使用
     */
    public static final int NETWORK_UNAVAILABLE = 0;

    /**
     * 网络已连接但未通过验证
     */
    public static final int NETWORK_UNVALIDATED = 1;

    /**
     * 网络可用
     */
    public static final int NETWORK_VALIDATED = 2;

    private static final String TAG = "NetworkUtil";

    private NetworkUtil() {

    }

    public static int getNetworkState(Context context) {
        if (context == null) {
            IALog.warn(TAG, "getNetworkState context is null");
            return NETWORK_UNAVAILABLE;
        }

        // A missing permission and a missing connection both map to NETWORK_UNAVAILABLE, so the
        // manager calls below run only once the permission is known to be granted.
        if (!isNetworkAvailable(context)) {
            return NETWORK_UNAVAILABLE;
        }

        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
        // The capabilities are null if the active network is gone by the time of this query, and
        // that case is treated as unavailable.
        if (capabilities == null) {
            return NETWORK_UNAVAILABLE;
        }

        // A connected network without the VALIDATED capability, such as one still behind a sign-in
        // page, yields NETWORK_UNVALIDATED (1).
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
                ?
                NETWORK_VALIDATED
                :
                NETWORK_UNVALIDATED;
    }

    /**
     * 检查网络是否可用
     *
     * @param context 用于获取系统网络服务
     * @return 返回true表示网络可用，返回false表示网络不可用
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            IALog.warn(TAG, "isNetworkAvailable context is null");
            return false;
        }

        // Without the permission the result is false even when the device is online, the same
        // answer as having no network.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            // A null NetworkInfo means there is no active default network.
            return networkInfo != null && networkInfo.isConnected();
        } else {
            IALog.warn(TAG, "isNetworkAvailable no ACCESS_NETWORK_STATE permission");
            return false;
        }
    }
}
