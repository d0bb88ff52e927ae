package com.hihonor.auto.thirdapps.media.core.servlet;

/**
 *
 * media session init listener
 *
 */
public interface IMediaSessionInitListener {
    /**
     * media session init success
     *
     * @param mediaServlet media service
     */
    void onMediaSessionInitSuc(IMediaServlet mediaServlet);

    /**
     * media session init error
     *
     * @param errorCode error code
     * @param errorMsg  error message
     */
    void onMediaSessionInitError(int errorCode, String errorMsg);
}
