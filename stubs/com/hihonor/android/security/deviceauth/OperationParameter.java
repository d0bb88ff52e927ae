// Stand-in for the maker's ROM framework extension OperationParameter, which can't be had here.
package com.hihonor.android.security.deviceauth;

/**
 * One device-auth operation: its session and the callback that hears about it.
 */
public class OperationParameter {
    private final SessionInfo mSessionInfo;
    private HwDevAuthCallback mCallbackHandler;

    public OperationParameter(SessionInfo sessionInfo) {
        mSessionInfo = sessionInfo;
    }

    public void setCallbackHandler(HwDevAuthCallback callbackHandler) {
        mCallbackHandler = callbackHandler;
    }
}
