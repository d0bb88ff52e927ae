package com.hihonor.auto.utils;

import android.content.Context;

/**
 * Account state of the phone user.
 */
public final class AccountUtil {
    private AccountUtil() {
    }

    /**
     * Whether the user is logged in to the maker's account, as the account provider reports it.
     *
     * @param context context of the caller
     * @return true when logged in
     */
    public static boolean hasLoggedAccount(Context context) {
        return HonorConnectUtil.hasLoggedHonorAccount(context);
    }
}
