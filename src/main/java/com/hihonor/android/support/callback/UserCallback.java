package com.hihonor.android.support.callback;

/**
 * Supplied by the host app through SupportReq: the signed-in user. Log upload is offered only
 * when both values are non-empty.
 */
public interface UserCallback {
    String getUserId();

    String getAccessToken();
}
