/*
 * Reports whether a fixed market app package is installed, treating any lookup failure, such as
 * the package not being found, as absent.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class AppMarketChecker {
    public static boolean isAppMarketInstalled(Context context){
        try {
            PackageInfo pgInfo = context.getApplicationContext().getPackageManager().getPackageInfo("com.hihonor.appmarket",0);
            if (null != pgInfo) {
                return true;
            }
        }catch (Exception ex) {
            return false;
        }
        return false;
    }
}
