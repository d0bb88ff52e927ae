// Stand-in for the maker's ROM framework extension HwDevAuthCallback, which can't be had here.
package com.hihonor.android.security.deviceauth;

public interface HwDevAuthCallback {
    boolean onDataTransmit(String sessionId, byte[] data);

    void onSessionKeyReturned(String sessionId, byte[] sessionKey);

    void onOperationFinished(String sessionId, OperationCode operationCode, int result,
            byte[] returnData);

    ConfirmParams onReceiveRequest(String sessionId, OperationCode operationCode);
}
