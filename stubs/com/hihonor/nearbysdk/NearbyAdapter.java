// Stand-in for the maker's nearby-connection SDK client NearbyAdapter, which can't be had here.
package com.hihonor.nearbysdk;

import android.content.Context;

/**
 * Client of the nearby service. That service does not exist here: u() reports no adapter, and an
 * adapter opens no socket.
 */
public class NearbyAdapter {
    private NearbyAdapter() {
    }

    /**
     * Asks for the adapter; the callback gets null because the service can't be bound.
     */
    public static boolean u(Context context, NearbyAdapterCallback callback) {
        if (callback != null) {
            callback.onAdapterGet(null);
        }
        return false;
    }

    /**
     * Releases the adapter binding; there is none.
     */
    public static void C() {
    }

    /**
     * Requests a socket to the device; false, the request can't be sent.
     */
    public boolean z(NearbyConfig.BusinessTypeEnum businessType, int channelType, String businessTag,
            String serviceId, NearbyDevice device, int timeoutMs, CreateSocketListener listener) {
        return false;
    }
}
