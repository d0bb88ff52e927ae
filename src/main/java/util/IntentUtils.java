package util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import java.util.List;

/**
 * Turns an implicit service intent into an explicit one.
 */
public final class IntentUtils {
    private IntentUtils() {
    }

    /**
     * Looks up the services that answer the intent and keeps the one of the given package. The
     * result is a copy of the intent with that component set, or null when no such service is
     * installed.
     */
    public static Intent toExplicitIntent(Context context, Intent implicitIntent, String packageName) {
        if (context == null || implicitIntent == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(implicitIntent, 0);
        if (services == null) {
            return null;
        }
        for (ResolveInfo info : services) {
            ServiceInfo serviceInfo = info.serviceInfo;
            if (serviceInfo != null && packageName.equals(serviceInfo.packageName)) {
                Intent explicitIntent = new Intent(implicitIntent);
                explicitIntent.setComponent(new ComponentName(serviceInfo.packageName, serviceInfo.name));
                return explicitIntent;
            }
        }
        return null;
    }
}
