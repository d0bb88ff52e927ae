package lib.auto.base.util;

import android.content.Context;

import com.hihonor.auto.utils.HonorConnectUtil;

/**
 * Account login state of the phone user.
 */
public final class LoginUtils {
    private LoginUtils() {
    }

    /**
     * Whether the user is logged in to the account, as the account provider reports it.
     *
     * @param context caller's context
     * @return true when logged in
     */
    public static boolean isLoggedIn(Context context) {
        return HonorConnectUtil.hasLoggedHonorAccount(context);
    }
}
