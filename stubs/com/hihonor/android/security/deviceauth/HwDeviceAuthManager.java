// Stand-in for the maker's ROM framework extension HwDeviceAuthManager, which can't be had here.
package com.hihonor.android.security.deviceauth;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The device-auth service does not exist on this host: it never connects, nobody is registered
 * or trusted, and every operation fails.
 */
public class HwDeviceAuthManager {
    private static final String TAG = "HwDeviceAuthManager";

    private static final int RESULT_FAILED = 1;

    private static volatile HwDeviceAuthManager sInstance;

    private HwDeviceAuthManager() {
    }

    public static HwDeviceAuthManager getInstance(Context context,
            HwDevAuthConnectionCallback callback) {
        if (sInstance == null) {
            synchronized (HwDeviceAuthManager.class) {
                if (sInstance == null) {
                    sInstance = new HwDeviceAuthManager();
                }
            }
        }
        return sInstance;
    }

    public void connectDeviceAuthService() {
        Log.w(TAG, "connectDeviceAuthService: no device-auth service on this host");
    }

    public void disconnectDeviceAuthService() {
    }

    public boolean isRegistered(UserInfo userInfo) {
        return false;
    }

    public int registerNewUser(UserInfo userInfo, int type, Object extra, Object params) {
        return RESULT_FAILED;
    }

    public int deleteLocalAuthInfo(UserInfo userInfo) {
        return RESULT_FAILED;
    }

    public boolean isTrustPeer(UserInfo userInfo, String appId, boolean isStrict) {
        return false;
    }

    public List<String> listTrustPeers(Object extra, String appId, int type, byte[] userId,
            boolean isStrict) {
        return new ArrayList<>();
    }

    public int authenticatePeer(OperationParameter parameter, String appId, int keyLength) {
        return RESULT_FAILED;
    }

    public int bindPeer(OperationParameter parameter, String peerId, int keyLength) {
        return RESULT_FAILED;
    }

    public void processReceivedData(OperationParameter parameter, byte[] data) {
        Log.w(TAG, "processReceivedData: dropped, no device-auth service on this host");
    }
}
