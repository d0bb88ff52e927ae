package com.hihonor.auto.thirdapps.media.core.client;

/**
 * Create a result callback for the MediaClient
 */
public interface IMediaClientInitListener {
    /**
     * Create successfully
     *
     * @param client MediaClient instance
     */
    void onClientInitSuc(IMediaClient client);

    /**
     * Create failed
     *
     * @param code Error code
     * @param msg Error message
     */
    void onClientInitError(int code, String msg);
}
