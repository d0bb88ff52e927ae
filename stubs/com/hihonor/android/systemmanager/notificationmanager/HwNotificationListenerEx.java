// Stand-in for the maker's ROM framework extension HwNotificationListenerEx, which can't be had here.
package com.hihonor.android.systemmanager.notificationmanager;

import android.content.ComponentName;
import android.content.Context;
import android.os.RemoteException;
import android.service.notification.NotificationListenerService;

/**
 * An app cannot register a notification listener as a system service on a stock host; it gets
 * notifications only through a listener the user has granted access to.
 */
public class HwNotificationListenerEx {
    public void registerAsSystemService(NotificationListenerService listener, Context context,
            ComponentName componentName, int userId) throws RemoteException {
        throw new RemoteException("registering " + componentName + " as a system notification listener is not available on this host");
    }

    public void unregisterAsSystemService(NotificationListenerService listener)
            throws RemoteException {
        throw new RemoteException("no system notification listener registered on this host");
    }
}
