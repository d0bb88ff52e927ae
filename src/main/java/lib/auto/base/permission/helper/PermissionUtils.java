package lib.auto.base.permission.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Runtime permissions a smart-cabin connection needs: finding and connecting nearby devices over
 * Bluetooth.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    /**
     * Whether every permission the connection needs is granted. Before Android 12 the Bluetooth
     * permissions are granted at install time.
     *
     * @param context caller's context
     * @return true when all are granted
     */
    public static boolean hasRequiredPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return isGranted(context, Manifest.permission.BLUETOOTH_SCAN)
                && isGranted(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
