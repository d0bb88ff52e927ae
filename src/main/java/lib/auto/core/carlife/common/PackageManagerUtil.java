/*
 * Relays app install, change and removal events to car-life screens. One lazily created instance
 * holds the application context and hands each listener to PackageUtil, which watches packages and
 * calls the listeners back.
 */
package lib.auto.core.carlife.common;

import android.content.Context;
import android.os.UserHandle;

import com.hihonor.auto.utils.PackageUtil;

/**
 * Tells car-life screens when apps are installed, changed or removed, through the launcher apps
 * service of the app's package utility.
 */
public class PackageManagerUtil {
    /**
     * Volatile so that a thread passing the unlocked null check sees a fully built instance.
     */
    private static volatile PackageManagerUtil instance;

    private final Context context;

    /**
     * Receives app package changes.
     */
    public interface PackageListener extends PackageUtil.OnAppsChangedCallbackCompat {
        @Override
        void onPackageAdded(String packageName, UserHandle user);

        @Override
        void onPackageChanged(String packageName, UserHandle user);

        @Override
        void onPackageRemoved(String packageName, UserHandle user);
    }

    private PackageManagerUtil(Context context) {
        // Keeps the application context, so the shared instance does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static PackageManagerUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (PackageManagerUtil.class) {
                if (instance == null) {
                    instance = new PackageManagerUtil(context);
                }
            }
        }
        return instance;
    }

    public void addListener(PackageListener listener) {
        PackageUtil.getInstance(context).addAppsChangedCallback(listener);
    }

    public void removeListener(PackageListener listener) {
        PackageUtil.getInstance(context).removeAppsChangedCallback(listener);
    }
}
