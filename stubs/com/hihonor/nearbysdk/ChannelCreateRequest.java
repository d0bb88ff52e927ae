// Stand-in for the maker's nearby-connection SDK incoming channel request ChannelCreateRequest, which can't be had here.
package com.hihonor.nearbysdk;

import java.io.IOException;

/**
 * A peer's request to open a channel. No nearby service delivers one here; a request accepted
 * anyway gets no channel.
 */
public class ChannelCreateRequest {
    private final int businessId;

    private final NearbyDevice remoteNearbyDevice;

    public ChannelCreateRequest(int businessId, NearbyDevice remoteNearbyDevice) {
        this.businessId = businessId;
        this.remoteNearbyDevice = remoteNearbyDevice;
    }

    public int getBusinessId() {
        return businessId;
    }

    public NearbyDevice getRemoteNearbyDevice() {
        return remoteNearbyDevice;
    }

    public NearbySocket acceptTimer(int timeoutMs) throws IOException {
        throw new IOException("no nearby channel: nearby service unavailable");
    }

    public void reject() {
    }
}
