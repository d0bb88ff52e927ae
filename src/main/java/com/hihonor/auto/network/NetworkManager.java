/*
 * Keeps one process-wide view of the default network and also offers static helpers that read the
 * active network type, the Wi-Fi metered hint, the SIM country and the SIM operator code. init
 * must run first: it stores the context, caches the ConnectivityManager and takes a first snapshot
 * of the active network. Until then hasNetworkStatePermission cannot work, and callback
 * registration and the instance queries return early. Adding the first listener registers the
 * default-network callback. That callback updates mActiveNetwork and fans each event out to every
 * listener. Removing the last listener unregisters the callback, and release tears down all state.
 */
package com.hihonor.auto.network;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.android.net.ConnectivityManagerEx;
import com.hihonor.auto.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 网络状态监听管理类
 */
public class NetworkManager {
    private static final String TAG = "NetworkManager";

    /**
     * Read without the lock on the fast path of getInstance. volatile makes sure that a thread
     * which sees a non-null reference also sees the fully constructed object.
     */
    public static volatile NetworkManager sInstance;
    public static final Object LOCK = new Object();

    public Context mContext;

    /**
     * Stays null until initConnectivityManager succeeds, and release sets it back to null. Each
     * instance method that uses it checks for null first and logs instead of throwing.
     */
    public ConnectivityManager mConnectivityManager = null;

    /**
     * Lets init run its setup only once. release clears it, so a later init stores a new context.
     */
    public boolean mIsInit = false;

    /**
     * Tracks whether mDefaultNetworkCallback is currently registered. It stops a second
     * registration and lets unregisterDefaultCallback skip when there is nothing to undo.
     */
    public boolean mCallbackRegistered = false;

    /**
     * Written by initConnectivityManager, by fetchActiveNetwork and by the callback. onLost sets
     * it to null.
     */
    public Network mActiveNetwork = null;

    /**
     * The wrapper only makes single calls atomic. Iteration and the contains-then-add or
     * contains-then-remove steps therefore lock on the list object itself.
     */
    public final List<NetworkCallback> mListeners = Collections.synchronizedList(new ArrayList<>());

    /**
     * 获取 NetworkManager 实例
     *
     * @return Instance
     */
    public static NetworkManager getInstance() {
        // Double-checked locking: the second null test inside the lock stops two threads that both
        // passed the first test from each creating an instance.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new NetworkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取活动网络信息
     * @param context
     * @return
     */
    @Nullable
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) {
            return null;
        }
        Object connectService = context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The instanceof test also covers a null service, which returns null.
        if (connectService instanceof ConnectivityManager) {
            return ((ConnectivityManager) connectService).getActiveNetworkInfo();
        }
        return null;
    }

    /**
     * Returns 1 for mobile, 1 for Wi-Fi whose getWifiType is 2, 3 for other Wi-Fi (getWifiType 3
     * or 0), and 0 when there is no active network or it is of another type. For example, Wi-Fi
     * with the metered hint true gives getWifiType 2, so this returns 1.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            LogUtil.logInfo(TAG, " mobile network");
            return 1;
        } else if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            LogUtil.logInfo(TAG, " wifi network");
            int type = getWifiType(context);
            LogUtil.logInfo(TAG, "getNetworkType: " + type);
            // 计量 Wi-Fi 按移动网络处理
            if (type == 2) {
                return 1;
            } else {
                return 3;
            }
        } else {
            LogUtil.logInfo(TAG, " unkonwn network");
            return 0;
        }
    }

    /**
     * 获取 Wi-Fi 网络类型
     *
     * @param context Context
     * @return Wi-Fi 网络类型
     */
    public static int getWifiType(Context context) {
        if (context == null) {
            return 0;
        }
        // Loads the vendor Wi-Fi class by reflection, creates it with its no-argument constructor
        // and calls getHwMeteredHint(context). true maps to 2 and false maps to 3. A non-Boolean
        // result, or any of the listed reflection exceptions, falls through to 0.
        try {
            Class<?> wifiCommonEx = Class.forName("com.hihonor.android.net.wifi.WifiManagerCommonEx");
            Method method = wifiCommonEx.getMethod("getHwMeteredHint", Context.class);
            Object object = method.invoke(wifiCommonEx.newInstance(), context);
            if (!(object instanceof Boolean)) {
                return 0;
            }
            boolean ret = (Boolean) object;
            LogUtil.logInfo(TAG, "getWifiType isMeteredWifi:" + ret);
            return ret ? 2 : 3;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException | InstantiationException e) {
            LogUtil.logError(TAG, "isMeteredWifi Exception ");
        }
        return 0;
    }

    /**
     * 判断当前手机是否是国内SIM卡
     *
     * @param context 上下文
     * @return 是否是国内SIM卡
     */
    public static boolean isSimInChina(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryISO = telManager.getSimCountryIso();
        // 中国的countryiso为cn
        boolean result = (!TextUtils.isEmpty(countryISO) && countryISO.toUpperCase(Locale.US).contains("CN"));
        LogUtil.logInfo(TAG, " countryISO  " + result);
        return result;
    }

    /**
     * 判断当前SIM卡运营商是否是国内运营商（mcc：460）
     *
     * @param context 上下文
     * @return 是否是中国内地运营商
     */
    public static boolean isChinaMobileOperator(Context context) {
        // SIM卡运营商编码为 mcc+mnc，中国内地的mcc为460
        Object object = context.getSystemService(Context.TELEPHONY_SERVICE);
        if(object instanceof TelephonyManager) {
            TelephonyManager telManager = (TelephonyManager) object;
            String mcc = telManager.getSimOperator();
            LogUtil.logInfo(TAG, " mcc=  " + mcc);
            return !TextUtils.isEmpty(mcc) && mcc.startsWith("460");
        }
        return false;
    }

    /**
     * Static and independent of init. It scans every network the manager reports and returns true
     * at the first entry in the CONNECTED state, so any connected network counts, not only the
     * default one.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            LogUtil.logError(TAG, "isNetworkAvailable context is null");
            return false;
        }
        ConnectivityManager cmObject =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cmObject != null) {
            NetworkInfo[] info = cmObject.getAllNetworkInfo();
            if (info == null) {
                LogUtil.logError(TAG, "isNetworkAvailable info is null");
                return false;
            }
            for (NetworkInfo networkInfo : info) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    LogUtil.logError(TAG, "network is available");
                    return true;
                }
            }
        } else {
            LogUtil.logError(TAG, "isNetworkAvailable couldn't get connectivity manager");
        }
        LogUtil.logError(TAG, "network is not available");
        return false;
    }

    public final boolean hasNetworkStatePermission() {
        // Uses mContext, so it needs a prior successful init.
        int result = mContext.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        if (result != PackageManager.PERMISSION_GRANTED) {
            LogUtil.logWarn(TAG, "no ACCESS_NETWORK_STATE permission");
            return false;
        }
        return true;
    }

    /**
     * release
     */
    public void release() {
        // Unregistering must come before mConnectivityManager is cleared, because
        // unregisterDefaultCallback returns early once the manager is null and the system callback
        // would stay registered.
        unregisterDefaultCallback();
        mIsInit = false;
        mContext = null;
        mActiveNetwork = null;
        mConnectivityManager = null;
        synchronized (mListeners) {
            mListeners.clear();
        }
    }

    /**
     * getDefaultNetworkCapabilities
     *
     * @param userId
     * @return NetworkCapabilities[]
     */
    @Nullable
    public NetworkCapabilities[] getDefaultNetworkCapabilities(int userId) {
        if (mConnectivityManager == null) {
            LogUtil.logWarn(TAG, "connectivity manager not inited");
            return null;
        }
        // The returned array comes straight from the vendor extension. This method returns null
        // only when init has not set up the manager.
        return ConnectivityManagerEx.getDefaultNetworkCapabilitiesForUser(mConnectivityManager, userId);
    }

    /**
     * init
     *
     * @param context context
     */
    public void init(Context context) {
        if (mIsInit) {
            LogUtil.logInfo(TAG, "already init");
            return;
        }
        // A null context leaves mIsInit false, so a later call with a valid context can still
        // initialise.
        if (context == null) {
            return;
        }
        mIsInit = true;
        mContext = context;
        initConnectivityManager();
    }

    public final void initConnectivityManager() {
        // A manager cached earlier is reused. The active network is re-read on every call, even
        // when the lookup was skipped.
        if (mConnectivityManager == null) {
            Object connectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager instanceof ConnectivityManager) {
                mConnectivityManager = (ConnectivityManager) connectivityManager;
            } else {
                LogUtil.logWarn(TAG, "init mConnectivityManager failed");
                return;
            }
        }
        mActiveNetwork = mConnectivityManager.getActiveNetwork();
    }

    /**
     * fetchActiveNetwork
     *
     * @return boolean
     */
    public boolean fetchActiveNetwork() {
        if (mConnectivityManager == null) {
            LogUtil.logWarn(TAG, "null connectivity manager");
            return false;
        }
        if (!hasNetworkStatePermission()) {
            LogUtil.logWarn(TAG, "check active network, no ACCESS_NETWORK_STATE permission");
            return false;
        }
        // Refreshes the cached network on demand and reports whether one exists. It returns false
        // without touching the cache when the manager is missing or the permission is not granted.
        mActiveNetwork = mConnectivityManager.getActiveNetwork();
        return mActiveNetwork != null;
    }

    /**
     * Registered as the default-network callback, so each event concerns the system default
     * network. Listeners receive availability as a plain true/false. Capability changes carry the
     * Network and its NetworkCapabilities.
     */
    public ConnectivityManager.NetworkCallback mDefaultNetworkCallback =
            new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(@NonNull Network network) {
                    LogUtil.logInfo(TAG, "onAvailable");
                    mActiveNetwork = network;
                    dispatchAvailability(true);
                }

                @Override
                public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities capabilities) {
                    LogUtil.logInfo(TAG, "onCapabilitiesChanged");
                    mActiveNetwork = network;
                    dispatchCapabilitiesChanged(network, capabilities);
                }

                @Override
                public void onLost(@NonNull Network network) {
                    LogUtil.logInfo(TAG, "onLost");
                    mActiveNetwork = null;
                    dispatchAvailability(false);
                }
            };

    public final void dispatchCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        // Listeners run while the list lock is held, so add or remove calls from other threads
        // wait until the dispatch finishes.
        synchronized (mListeners) {
            if (mListeners.isEmpty()) {
                LogUtil.logWarn(TAG, "no listener");
                return;
            }
            for (NetworkCallback networkListener : mListeners) {
                networkListener.onCapabilitiesChanged(network, networkCapabilities);
            }
        }
    }

    public final void dispatchAvailability(boolean isNetworkAvailable) {
        synchronized (mListeners) {
            if (mListeners.isEmpty()) {
                LogUtil.logWarn(TAG, "no listener");
                return;
            }
            for (NetworkCallback networkListener : mListeners) {
                if (isNetworkAvailable) {
                    networkListener.onAvailable();
                } else {
                    networkListener.onLost();
                }
            }
        }
    }

    public final void registerDefaultCallback() {
        if (mConnectivityManager == null) {
            LogUtil.logWarn(TAG, "null connectivity manager");
            return;
        }
        // A SecurityException leaves mCallbackRegistered false, so the next addListener tries to
        // register again.
        try {
            if (!mCallbackRegistered) {
                mConnectivityManager.registerDefaultNetworkCallback(mDefaultNetworkCallback);
                mCallbackRegistered = true;
            }
        } catch (SecurityException e) {
            LogUtil.logError(TAG, "SecurityException error");
        }
    }

    /**
     * addListener
     *
     * @param listener NetworkCallback
     */
    public void addListener(NetworkCallback listener) {
        if (listener == null) {
            LogUtil.logWarn(TAG, "listener is null.");
            return;
        }
        synchronized (mListeners) {
            // Duplicate listeners are ignored, so each listener gets one call per event.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
        // Before init the manager is null, so registration is skipped and the flag stays false.
        // The first addListener after init then registers.
        if (!mCallbackRegistered) {
            LogUtil.logInfo(TAG, "register network callback");
            registerDefaultCallback();
        }
    }

    public final void unregisterDefaultCallback() {
        if (mConnectivityManager == null || !mCallbackRegistered) {
            return;
        }
        LogUtil.logInfo(TAG, "unRegister network callback");
        mConnectivityManager.unregisterNetworkCallback(mDefaultNetworkCallback);
        mCallbackRegistered = false;
    }

    /**
     * removeListener
     *
     * @param listener NetworkCallback
     */
    public void removeListener(NetworkCallback listener) {
        if (listener == null) {
            LogUtil.logWarn(TAG, "listener is null.");
            return;
        }
        synchronized (mListeners) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
        LogUtil.logInfo(TAG, "unRegister networkListener");
        // The callback is released only once no listeners remain. Removing a listener that was
        // never added still reaches this check.
        if (mListeners.isEmpty()) {
            unregisterDefaultCallback();
        }
    }

    /**
     * NetworkCallback
     */
    public interface NetworkCallback {
        /**
         * onAvailable
         */
        default void onAvailable() {
        }

        /**
         * onLost
         */
        default void onLost() {
        }


        /**
         * onCapabilitiesChanged
         * @param network
         * @param networkCapabilities
         */
        default void onCapabilitiesChanged(@NonNull Network network,
                @NonNull NetworkCapabilities networkCapabilities) {
        }
    }
}
