package com.hihonor.auto.thirdapps.media.core.client;

import media.client.MediaClientImpl;

import com.hihonor.auto.thirdapps.media.core.servlet.IMediaCommonServlet;
import com.hihonor.auto.thirdapps.media.core.servlet.IMediaServlet;

/**
 * Media management
 */
public interface IMediaClient extends IMediaServlet, IMediaCommonServlet {
    /**
     * Instantiate MediaClient
     *
     * @param packagename Unique identifies the name of the application
     * @param servicename Unique name identifies the service
     * @param listener Create result listener
     */
    static void create(String packagename, String servicename,
                       IMediaClientInitListener listener) {
        // create returns nothing, so the listener is the caller's only way to obtain the client or
        // learn of an init error.
        MediaClientImpl mediaClient = new MediaClientImpl(packagename, listener);
        // The listener is handed to the constructor before initMediaClient is called, so it is
        // already in place when initialisation reports a result.
        mediaClient.initMediaClient(servicename);
    }

    /**
     * Subscribes to the state of a media object
     *
     * @param key Unique identifies the name of the application
     * @param listener Monitor
     */
    void registerClientChangeListener(String key,
                                      IMediaClientChangeListener listener);

    /**
     * Unsubscribe
     *
     * @param key Unique identifies the name of the application
     */
    void unregisterClientChangeListener(String key);

    /**
     * Unsubscribe all
     */
    void unregisterAllClientChangeListener();

    /**
     * Destroy
     */
    void destroy();

    /**
     * Detect if the connection is valid
     *
     * @return Returns whether the connection is valid
     */
    boolean isMediaValid();
}
