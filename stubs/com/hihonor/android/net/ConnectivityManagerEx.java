// Stand-in for the maker's ROM framework extension ConnectivityManagerEx, which can't be had here.
package com.hihonor.android.net;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class ConnectivityManagerEx {
    /**
     * The capabilities of the default network the calling app sees; none when there is no
     * default network.
     */
    public static NetworkCapabilities[] getDefaultNetworkCapabilitiesForUser(
            ConnectivityManager connectivityManager, int userId) {
        Network network = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities =
                network == null ? null : connectivityManager.getNetworkCapabilities(network);
        return capabilities == null
                ? new NetworkCapabilities[0] : new NetworkCapabilities[] {capabilities};
    }

    public static String getInetConditionAction() {
        return ConnectivityManager.INET_CONDITION_ACTION;
    }
}
