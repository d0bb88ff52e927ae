/*
 * Reports whether every given permission is granted, stopping at the first one that is not.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限工具
 */
public class PermissionUtils {
    private static final String TAG = "PermissionUtils";

    private PermissionUtils() {

    }

    /**
     * 检查权限
     *
     * @param context context
     * @param perms   perms
     * @return boolean
     */
    public static boolean checkPermissions(Context context, String... perms) {
        // A null context or a null array gives false. An empty array gives true, because the loop
        // then has nothing to reject.
        if (context == null || perms == null) {
            return false;
        }

        for (String permission : perms) {
            boolean isGranted = context.checkSelfPermission(permission)
                    == PackageManager.PERMISSION_GRANTED;
            if (!isGranted) {
                return false;
            }
        }
        return true;
    }
}
