package util;

import android.app.Application;
import android.content.Context;
import android.os.IBinder;

import logging.DdmpLogger;

import java.lang.reflect.InvocationTargetException;

/**
 * Where the data bus client runs. On an inner device the data bus is a system service found in
 * the service manager; on any other device the client binds the service of an installed app.
 */
public final class DeviceEnv {
    private static final String TAG = "DeviceEnv";

    private static final String DATA_BUS_SERVICE = "DdmpDataBusService";

    private static volatile Boolean innerDevice;

    private DeviceEnv() {
    }

    /**
     * Decided once, from whether the service manager knows the data bus service.
     */
    public static boolean isInnerDevice() {
        if (innerDevice == null) {
            innerDevice = checkSystemService(DATA_BUS_SERVICE) != null;
        }
        return innerDevice;
    }

    /**
     * The application of this process, read from the activity thread; null when it cannot be read.
     */
    public static Context getContext() {
        try {
            Object application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication").invoke(null);
            return application instanceof Application ? (Application) application : null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                 | InvocationTargetException e) {
            DdmpLogger.error(TAG, "getContext failed: " + e.getClass().getSimpleName());
            return null;
        }
    }

    private static IBinder checkSystemService(String name) {
        try {
            Object binder = Class.forName("android.os.ServiceManager")
                .getMethod("checkService", String.class).invoke(null, name);
            return binder instanceof IBinder ? (IBinder) binder : null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                 | InvocationTargetException e) {
            DdmpLogger.warn(TAG, "checkService failed: " + e.getClass().getSimpleName());
            return null;
        }
    }
}
