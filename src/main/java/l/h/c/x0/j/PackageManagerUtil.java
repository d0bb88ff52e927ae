/*
 * Lazily created singleton around the application's PackageManager that tells whether a package is
 * a system app; the first caller's context fixes the instance.
 */
package l.h.c.x0.j;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.logging.HnLogger;

/**
 * Package queries of the car screen.
 */
public class PackageManagerUtil {
    private static final String TAG = "PackageManagerUtil";
    private static volatile PackageManagerUtil instance;

    private final PackageManager packageManager;

    private PackageManagerUtil(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public static PackageManagerUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PackageManagerUtil.class) {
                if (instance == null) {
                    // Only the application context is kept, so a passed Activity is not held by
                    // the singleton; the contexts of later calls are ignored.
                    instance = new PackageManagerUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The application info of the package if it is a system app, null for a third-party or
     * unknown package.
     */
    public ApplicationInfo getSystemAppInfo(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            // For example, a package with the FLAG_SYSTEM bit set gives a nonzero masked value and
            // its info is returned, while an installed third-party app gives null.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0 ? info : null;
        } catch (PackageManager.NameNotFoundException e) {
            HnLogger.warn(TAG, "getSystemAppInfo, package not found: " + packageName);
            return null;
        }
    }
}
