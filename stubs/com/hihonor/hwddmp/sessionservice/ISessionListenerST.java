// Stand-in for the maker's distributed device (DDMP) SDK session callback ISessionListenerST, which can't be had here.
package com.hihonor.hwddmp.sessionservice;

import java.util.List;

/**
 * Session events. Those with a default body are optional for implementers and ignored unless
 * overridden.
 */
public interface ISessionListenerST {
    int onSessionOpened(SessionST session);

    void onSessionClosed(SessionST session);

    boolean onDataAvailable(SessionST session, int channel);

    void onMessageReceived(SessionST session, byte[] message);

    void onBytesReceived(SessionST session, byte[] bytes);

    void onCommandReceived(SessionST session, byte[] command);

    void onAudioReceived(SessionST session, byte[] audio);

    void onVideoReceived(SessionST session, byte[] video);

    void onNetworkDetect(SessionST session, String networkDetail);

    void onSendMessageResult(SessionST session, int transId, int errCode);

    void onSendBytesResult(SessionST session, int transId, int errCode);

    void onSendCommandResult(SessionST session, int transId, int errCode);

    void onSendAudioResult(SessionST session, int transId, int errCode);

    void onSendVideoResult(SessionST session, int transId, int errCode);

    void onTransError(SessionST session, int error);

    default void onSessionOpenFailed(SessionST session, int error) {
    }

    default void onStreamReceived(SessionST session, byte[] stream) {
    }

    default void onSendStreamResult(SessionST session, int transId, int errCode) {
    }

    default void onQoeEvent(SessionST session, String qoeInfo) {
    }

    default void onSessionOverQosSpec(SessionST session) {
    }

    default void onSessionReconnecting(SessionST session, int errCode) {
    }

    default void onSessionReconnected(SessionST session) {
    }

    default void onSessionReconnectFailed(SessionST session, int errCode) {
    }

    default void onSendFileProgress(SessionST session, long bytesSent, long totalSize) {
    }

    default void onReceiveFileProgress(SessionST session, long bytesRead, long totalSize) {
    }

    default void onSendFileFinished(SessionST session, int errCode, String filePath) {
    }

    default void onSendFileFinished(SessionST session, int errCode, List<String> fileNames) {
    }

    default void onSingleFileReceiveFinished(SessionST session, int errCode, String fileName, int sessionId) {
    }

    default void onReceiveFileFinished(SessionST session, int errCode, List<String> fileNames, int sessionId) {
    }

    default void onReceiveFileFinished(SessionST session, String[] files) {
    }
}
