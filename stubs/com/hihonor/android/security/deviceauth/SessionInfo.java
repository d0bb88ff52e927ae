// Stand-in for the maker's ROM framework extension SessionInfo, which can't be had here.
package com.hihonor.android.security.deviceauth;

/**
 * A device-auth session: its id, the app, and this side's and the peer's ids and types.
 */
public class SessionInfo {
    private final String mSessionId;
    private final String mAppId;
    private final byte[] mSelfId;
    private final int mSelfType;
    private final byte[] mPeerId;
    private final int mPeerType;
    private final Object mExtra;

    public SessionInfo(String sessionId, String appId, byte[] selfId, int selfType,
            byte[] peerId, int peerType, Object extra) {
        mSessionId = sessionId;
        mAppId = appId;
        mSelfId = selfId;
        mSelfType = selfType;
        mPeerId = peerId;
        mPeerType = peerType;
        mExtra = extra;
    }
}
