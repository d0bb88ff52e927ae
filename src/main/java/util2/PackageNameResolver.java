package util2;

import android.content.Context;

/**
 * The functional class of access target package name
 *
 */
public class PackageNameResolver {
    /**
     * Get the target package name
     *
     * @param context The context of query target package
     * @param isForSearch The flag of search key
     * @return The target package name
     */
    public static String getPackageName(Context context, boolean isForSearch) {
        String targetPkgName = "com.hihonor.iconnect";
        // A search, or a null context, always uses the iconnect package. Otherwise the caller's
        // own package is used when iconnect fails the whitelist or version check.
        if (!isForSearch && context != null) {
            if (!PackageUtils.isIconnectVersionValid(context)) {
                targetPkgName = context.getPackageName();
            }

            DMLog.info("getPackage", "use package " + targetPkgName);
        }

        return targetPkgName;
    }
}
