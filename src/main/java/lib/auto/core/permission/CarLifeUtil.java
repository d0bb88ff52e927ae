package lib.auto.core.permission;

import android.content.Context;

import java.util.ArrayList;

import app.permission.PermissionHelper;

/**
 * Runtime permission flow of the car-life screens.
 */
public final class CarLifeUtil {
    private CarLifeUtil() {
    }

    /**
     * The permissions of the given permission group type that are not granted yet.
     *
     * @param context caller's context
     * @param type permission group type of PermissionHelper
     * @return the missing permissions
     */
    public static ArrayList<String> getMissingPermissions(Context context, int type) {
        return PermissionHelper.getPermissionsByType(context, type);
    }

    /**
     * Marks whether a permission request is on screen, so no second one is started meanwhile.
     */
    public static void setPermissionRequesting(boolean requesting) {
        PermissionHelper.setStarted(requesting);
    }

    /**
     * Runs the task that waited for the permissions to be granted.
     */
    public static void onPermissionsGranted(Context context) {
        PermissionHelper.runPendingTask(context);
    }
}
