package app.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;

/**
 * caller package util
 */
public class CallerPackageUtil {
    /**
     * get caller package
     *
     * @param context the application context
     * @return the caller  package name
     */
    public static String getCallerPackage(Context context) {
        // Outside a binder call getCallingUid returns this process's own uid. getNameForUid may
        // return null.
        if (context == null) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        int uid = Binder.getCallingUid();
        return pm.getNameForUid(uid);
    }
}
