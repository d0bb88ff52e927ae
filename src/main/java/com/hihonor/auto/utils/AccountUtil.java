package com.hihonor.auto.utils;

import android.content.Context;

/**
 * Account state of the phone user.
 */
public final class AccountUtil {
    private static final String TAG = "AccountUtil: ";

    private AccountUtil() {
    }

    /**
     * Whether the user is logged in to the maker's account. The maker's account service can't be
     * reached from here, so no account counts as logged in.
     *
     * @param context context of the caller
     * @return false
     */
    public static boolean hasLoggedAccount(Context context) {
        LogUtil.logInfo(TAG, "hasLoggedAccount, account service unavailable");
        return false;
    }
}
