// Stand-in for the maker's ROM framework extension UserInfo, which can't be had here.
package com.hihonor.android.security.deviceauth;

/**
 * A device-auth user: the app, the user's id and its type.
 */
public class UserInfo {
    private final String mAppId;
    private final byte[] mUserId;
    private final int mUserType;

    public UserInfo(String appId, byte[] userId, int userType) {
        mAppId = appId;
        mUserId = userId;
        mUserType = userType;
    }
}
