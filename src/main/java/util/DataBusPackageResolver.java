package util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import logging.DdmpLogger;

import java.util.List;

/**
 * Finds the package that hosts the data bus service, so that bind intents can name it.
 */
public final class DataBusPackageResolver {
    private static final String TAG = "DataBusPackageResolver";

    private static final String DATA_BUS_ACTION = "com.hihonor.hwddmp.servicebus.DataBusService";

    private static volatile String servicePackage;

    private DataBusPackageResolver() {
    }

    /**
     * The package of the data bus service, looked up once and then kept. Null when the context is
     * null or no installed package offers the service.
     */
    public static String getServicePackage(Context context) {
        if (servicePackage != null) {
            return servicePackage;
        }
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> services = pm.queryIntentServices(new Intent(DATA_BUS_ACTION), 0);
        if (services == null || services.isEmpty() || services.get(0).serviceInfo == null) {
            DdmpLogger.warn(TAG, "no data bus service installed");
            return null;
        }
        servicePackage = services.get(0).serviceInfo.packageName;
        return servicePackage;
    }

    /**
     * The package to bind the data bus service in; the same as getServicePackage.
     */
    public static String getPackageName(Context context) {
        return getServicePackage(context);
    }
}
