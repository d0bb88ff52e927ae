/*
 * Turns the device's active network into a short label for the analytics reports. getNetworkType
 * needs the context from EnvUtils, the ConnectivityManager and the active network's capabilities;
 * if any of them is missing it returns "". It checks transports in a fixed order, and a cellular
 * network is handed to getMobileGeneration, which maps the TelephonyManager data type to a
 * generation.
 */
package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.hihonor.hianalytics.event.HaLog;

import env.EnvUtils;

/**
 * Network helpers of the analytics reporting.
 */
public final class StreamUtils {
    private static final String TAG = "StreamUtils";

    private StreamUtils() {
    }

    /**
     * The kind of the active network: "WIFI", "ETHERNET", "2G", "3G", "4G", "5G", or "MOBILE"
     * for a mobile network whose generation can't be read; "" when there is no usable network.
     */
    public static String getNetworkType() {
        Context context = EnvUtils.getContext();
        if (context == null) {
            return "";
        }
        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        if (connectivityManager == null) {
            return "";
        }
        Network network = connectivityManager.getActiveNetwork();
        // With no active network the capabilities lookup is skipped, so both cases end in "".
        NetworkCapabilities capabilities = network == null ? null : connectivityManager.getNetworkCapabilities(network);
        if (capabilities == null) {
            return "";
        }
        // Wi-Fi is checked first, so a network that reports both Wi-Fi and cellular transports is
        // labelled "WIFI".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return getMobileGeneration(context);
        }
        // A network with none of these three transports counts as no usable network.
        return "";
    }

    private static String getMobileGeneration(Context context) {
        TelephonyManager telephonyManager = context.getSystemService(TelephonyManager.class);
        if (telephonyManager == null) {
            return "MOBILE";
        }
        int type;
        // Reading the data type can throw SecurityException without the phone state permission;
        // the label then falls back to "MOBILE".
        try {
            type = telephonyManager.getDataNetworkType();
        } catch (SecurityException e) {
            HaLog.w(TAG, "getNetworkType no phone state permission");
            return "MOBILE";
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            // Any type not listed above, including an unknown one, is reported as "MOBILE".
            default:
                return "MOBILE";
        }
    }
}
