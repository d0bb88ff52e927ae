package com.hihonor.autoservice.framework.deviceaccess.channel.callback;

/**
 * SessionStateListener
 *
 */
public interface SessionStateListener {
    /**
     * onSessionOpened
     *
     * @param remoteSessionId remoteSessionId
     */
    void onSessionOpened(String remoteSessionId);

    /**
     * onSessionClose
     *
     * @param remoteSessionId remoteSessionId
     * @param error error
     */
    void onSessionClosed(String remoteSessionId, int error);
}
