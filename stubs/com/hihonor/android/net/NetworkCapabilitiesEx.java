// Stand-in for the maker's ROM framework extension NetworkCapabilitiesEx, which can't be had here.
package com.hihonor.android.net;

import android.net.NetworkCapabilities;

import java.util.Arrays;

public class NetworkCapabilitiesEx {
    /**
     * The transports (cellular, wifi, ...) the network has, found one by one through
     * hasTransport.
     */
    public static int[] getTransportTypes(NetworkCapabilities capabilities) {
        int[] types = new int[Integer.SIZE];
        int count = 0;
        for (int type = 0; type < Integer.SIZE; type++) {
            if (capabilities.hasTransport(type)) {
                types[count++] = type;
            }
        }
        return Arrays.copyOf(types, count);
    }
}
