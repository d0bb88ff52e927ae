/*
 * Binds to a remote device monitor service over Android binder and forwards that service's
 * callbacks to SDK-side listener interfaces. bindService starts an asynchronous bind. The
 * ServiceConnection then stores the proxy under the shared lock, links a death recipient, replays
 * every stub held in the listener maps to the service, and finally notifies the
 * ServiceConnectionListener. Disconnection, binder death and unbindService each unlink the death
 * recipient, clear the proxy under the lock and report onServiceDisconnected. Calls that need the
 * service log and return without effect while it is not connected.
 */
package com.hihonor.hwddmp.client;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.hihonor.hwddmp.deviceinfo.DeviceInfoExternal;
import com.hihonor.hwddmp.deviceinfo.DeviceInfoType;
import com.hihonor.hwddmp.deviceinfo.NodeBasicInfo;
import com.hihonor.hwddmp.deviceinfo.VerifyCallback;
import com.hihonor.hwddmp.discover.device.ManuDeviceInfo;
import com.hihonor.hwddmp.service.IDeviceChangeListener;
import com.hihonor.hwddmp.service.IDeviceListener;
import com.hihonor.hwddmp.service.IDeviceMonitorService;

import util.DataBusPackageResolver;
import logging.DdmpLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;

public class DeviceManager {
    private static final String TAG = "DeviceManager";

    /**
     * Guards the service field. Every read and write of service happens while this monitor is
     * held, including the unsynchronized isServiceReady, which is only called from inside
     * synchronized blocks.
     */
    private static final Object lock = new Object();

    private Context context;

    /**
     * Created once in the constructor so that bindService and unbindService pass the same
     * connection object; unbinding requires the object that was bound.
     */
    private ServiceConnection serviceConnection;

    private ServiceConnectionListener listener;

    /**
     * Null until onServiceConnected yields a usable proxy, and reset to null by disconnection,
     * binder death or unbindService.
     */
    private IDeviceMonitorService service;

    /**
     * Maps each SDK listener to the binder stub wrapping it. The entries outlive connections and
     * are replayed to the service on every connect.
     */
    private HashMap<IdeviceChangeListenerSdk, DeviceChangeListenerStub> deviceChangeListeners = new HashMap<>();

    private HashMap<IDeviceListenerSdk, DeviceListenerStub> deviceListeners = new HashMap<>();

    private HashMap<IDeviceRefreshListenerSdk, Object> refreshListeners = new HashMap<>();

    public DeviceManager(Context context, ServiceConnectionListener listener) {
        this.context = context;
        this.listener = listener;
        serviceConnection = createServiceConnection();
        // The application context is cast to Application, so a context whose application context
        // is not an Application throws ClassCastException here. Logging is switched on
        // unconditionally.
        DdmpLogger.init((Application) context.getApplicationContext());
        DdmpLogger.setLogEnabled(true);

    }

    public interface ServiceConnectionListener {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    /**
     * Binder callback object handed to the service. Each callback forwards to the wrapped SDK
     * listener and, when invoked from another process, runs on a binder thread rather than the
     * caller's thread.
     */
    public class DeviceChangeListenerStub extends IDeviceChangeListener.Stub {
        // Whether the listener is registered actively or passively
        private boolean active = false;
        private IdeviceChangeListenerSdk listener;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || !(obj instanceof DeviceChangeListenerStub)) {
                return false;
            }
            DeviceChangeListenerStub that = (DeviceChangeListenerStub) obj;
            // Equality depends only on the wrapped listener and ignores the active flag, so two
            // stubs wrapping the same SDK listener are equal; hashCode below hashes the same field
            // to keep the HashMap contract.
            return Objects.equals(listener, that.listener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(listener);
        }

        @Override
        public void onDeviceInfoChanged(String deviceUdid, int flag) {
            // A stub whose listener is null drops the callback silently; the same check guards
            // every forwarding method.
            if (listener != null) {
                listener.onDeviceInfoChanged(deviceUdid, flag);
            }
        }

        @Override
        public void onDeviceNameChanged(String oldName, String newName) {
            if (listener != null) {
                listener.onDeviceNameChanged(oldName, newName);
            }
        }

        @Override
        public void onDeviceOnline(DeviceInfoExternal deviceInfo) {
            if (listener != null) {
                listener.onDeviceOnline(deviceInfo);
            }
        }

        @Override
        public void onDeviceOffline(DeviceInfoExternal deviceInfo) {
            if (listener != null) {
                listener.onDeviceOffline(deviceInfo);
            }
        }
    }

    /**
     * Binder callback for the NodeBasicInfo-based listener interface, with the same equality and
     * forwarding rules as DeviceChangeListenerStub.
     */
    public class DeviceListenerStub extends IDeviceListener.Stub {
        // Whether the listener is registered actively or passively
        private boolean active = false;
        private IDeviceListenerSdk listener;

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || !(obj instanceof DeviceListenerStub)) {
                return false;
            }
            DeviceListenerStub that = (DeviceListenerStub) obj;
            return Objects.equals(listener, that.listener);
        }

        @Override
        public int hashCode() {
            return Objects.hash(listener);
        }

        @Override
        public void onDeviceOnline(NodeBasicInfo deviceInfo) {
            if (listener != null) {
                listener.onDeviceOnline(deviceInfo);
            }
        }

        @Override
        public void onDeviceOffline(NodeBasicInfo deviceInfo) {
            if (listener != null) {
                listener.onDeviceOffline(deviceInfo);
            }
        }

        @Override
        public void onDeviceInfoChanged(String deviceUdid, DeviceInfoType infoType) {
            if (listener != null) {
                listener.onDeviceInfoChanged(deviceUdid, infoType);
            }
        }
    }

    public interface IDeviceListenerSdk {
        /**
         * Device state changes.
         */
        void onDeviceOnline(NodeBasicInfo deviceInfo);

        /**
         * Device state changes.
         */
        void onDeviceOffline(NodeBasicInfo deviceInfo);

        /**
         * Device state changes.
         */
        void onDeviceInfoChanged(String deviceUdid, DeviceInfoType infoType);
    }

    /**
     * SDK-side counterpart of IDeviceChangeListener, carrying DeviceInfoExternal and an int flag
     * rather than NodeBasicInfo and DeviceInfoType.
     */
    public interface IdeviceChangeListenerSdk {
        /**
         * Device state changes.
         */
        void onDeviceInfoChanged(String deviceUdid, int flag);

        /**
         * Device state changes.
         */
        void onDeviceOnline(DeviceInfoExternal deviceInfo);

        /**
         * Device state changes.
         */
        void onDeviceOffline(DeviceInfoExternal deviceInfo);

        /**
         * Device state changes.
         */
        void onDeviceNameChanged(String oldName, String newName);
    }

    /**
     * Same three callbacks as IDeviceListenerSdk, plus a signal that a refresh of device
     * information has finished.
     */
    public interface IDeviceRefreshListenerSdk {
        /**
         * Device status changes.
         */
        void onDeviceOnline(NodeBasicInfo deviceInfo);

        /**
         * Device status changes.
         */
        void onDeviceOffline(NodeBasicInfo deviceInfo);

        /**
         * Device status changes.
         */
        void onDeviceInfoChanged(String deviceUdid, DeviceInfoType infoType);

        void onDeviceInfoRefreshFinish();
    }

    /**
     * Replays every stored DeviceListenerStub to the service; it is called from onServiceConnected
     * so that registrations survive reconnects.
     */
    private void registerDeviceListeners() {
        // register all device listener in list.
        IDeviceMonitorService monitorService = getMonitorService();
        if (monitorService == null) {
            DdmpLogger.warn(TAG, "addDeviceChangeListener: not ready");
            return;
        }

        final Set<Map.Entry<IDeviceListenerSdk, DeviceListenerStub>> deviceListenerSet = deviceListeners.entrySet();
        // Clears the calling identity so the outgoing binder calls carry this process's identity;
        // the saved token is restored after the loop.
        long start = Binder.clearCallingIdentity();
        for (Map.Entry<IDeviceListenerSdk, DeviceListenerStub> it : deviceListenerSet) {
            DeviceListenerStub deviceListenerStub = it.getValue();
            boolean isActive = deviceListenerStub.active;
            try {
                // The stub's active flag selects the registration call: for example, active true
                // goes to addDeviceChangeListener and false to addDeviceChangeListenerPassive.
                if (isActive) {
                    monitorService.addDeviceChangeListener(deviceListenerStub);
                } else {
                    monitorService.addDeviceChangeListenerPassive(deviceListenerStub);
                }
            } catch (RemoteException e) {
                // A RemoteException is logged per stub, so one failed registration does not stop
                // the remaining stubs from being added.
                DdmpLogger.error(TAG, "RemoteException: " + e.getMessage());
            }
        }
        Binder.restoreCallingIdentity(start);
    }

    /**
     * Same replay as registerDeviceListeners, applied to the DeviceChangeListenerStub map through
     * the addOnDeviceChangeListener pair of calls.
     */
    private void registerDeviceChangeListeners() {
        // register all device change listener in list.
        IDeviceMonitorService monitorService = getMonitorService();
        if (monitorService == null) {
            DdmpLogger.warn(TAG, "addOnDeviceChangeListener: not ready");
            return;
        }

        final Set<Map.Entry<IdeviceChangeListenerSdk, DeviceChangeListenerStub>> deviceChangeListenerSet = deviceChangeListeners.entrySet();
        long start = Binder.clearCallingIdentity();
        for (Map.Entry<IdeviceChangeListenerSdk, DeviceChangeListenerStub> it : deviceChangeListenerSet) {
            DeviceChangeListenerStub deviceChangeListenerStub = it.getValue();
            final boolean isActive = deviceChangeListenerStub.active;
            try {
                if (isActive) {
                    monitorService.addOnDeviceChangeListener(deviceChangeListenerStub);
                } else {
                    monitorService.addOnDeviceChangeListenerPassive(deviceChangeListenerStub);
                }
            } catch (RemoteException e) {
                DdmpLogger.error(TAG, "RemoteException: " + e.getMessage());
            }
        }
        Binder.restoreCallingIdentity(start);
    }

    /**
     * Binds by action name within the package returned by DataBusPackageResolver; BIND_AUTO_CREATE
     * starts the service if it is not running. The result arrives later in onServiceConnected.
     */
    public void bindService() {
        Intent intent = new Intent("com.hihonor.hwddmp.DeviceMonitorService");
        String packageName = DataBusPackageResolver.getServicePackage(context);
        intent.setPackage(packageName);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Runs when the remote service process dies. If the proxy is already null it returns early
     * without notifying, so a loss already handled by onServiceDisconnected is not reported twice.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            synchronized (lock) {
                DdmpLogger.info(TAG, "DeviceMonitorService died");
                if (!isServiceReady()) {
                    return;
                } else {
                    try {
                        // unlinkToDeath throws NoSuchElementException if the recipient was never
                        // linked, for example when linkToDeath failed during connect.
                        service.asBinder().unlinkToDeath(deathRecipient, 0);
                    } catch (NoSuchElementException e) {
                        DdmpLogger.error(TAG, "NoSuchElementException: " + e.getMessage());
                    }
                }
                service = null;
            }
            // The client is notified after the lock is released, so client code does not run while
            // this monitor is held.
            if (listener != null) {
                listener.onServiceDisconnected();
            }
        }
    };

    private ServiceConnection createServiceConnection() {
        return new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                synchronized (lock) {
                    DdmpLogger.info(TAG, "DeviceMonitorService connected");
                    // asInterface returns null for a null binder; in that case the ready check
                    // below returns early, skipping both listener replay and client notification.
                    DeviceManager.this.service = IDeviceMonitorService.Stub.asInterface(service);
                    if (!isServiceReady()) {
                        return;
                    } else {
                        try {
                            // linkToDeath throws RemoteException if the remote process is already
                            // dead. That failure is only logged, and registration still proceeds.
                            DeviceManager.this.service.asBinder().linkToDeath(deathRecipient, 0);
                        } catch (RemoteException e) {
                            DdmpLogger.error(TAG, "RemoteException: " + e.getMessage());
                        } catch (NoSuchElementException e) {
                            DdmpLogger.error(TAG, "NoSuchElementException: " + e.getMessage());
                        }
                    }
                }
                // Runs outside the lock; each register method takes its own snapshot through
                // getMonitorService. Change listeners are added first, then device listeners, and
                // the client is told only after both replays.
                registerDeviceChangeListeners();
                registerDeviceListeners();
                if (listener != null) {
                    listener.onServiceConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                synchronized (lock) {
                    DdmpLogger.info(TAG, "DeviceMonitorService disconnected");
                    if (!isServiceReady()) {
                        return;
                    } else {
                        try {
                            service.asBinder().unlinkToDeath(deathRecipient, 0);
                        } catch (NoSuchElementException e) {
                            DdmpLogger.error(TAG, "NoSuchElementException: " + e.getMessage());
                        }
                    }
                    service = null;
                }
                if (listener != null) {
                    listener.onServiceDisconnected();
                }
            }
        };
    }

    /**
     * Returns a snapshot taken under the lock. Callers use the local copy outside the lock, so a
     * concurrent disconnect can null the field while a call is in flight; such a call then fails
     * with a RemoteException, which the callers catch.
     */
    private IDeviceMonitorService getMonitorService() {
        synchronized (lock) {
            return service;
        }
    }

    /**
     * Not synchronized itself; it depends on its callers already holding the lock. It logs an
     * error whenever the service is null.
     */
    private boolean isServiceReady() {
        if (service == null) {
            DdmpLogger.error(TAG, "service not ready");
            return false;
        }
        return true;
    }

    /**
     * Only releases the binding when not connected. The system does not call
     * onServiceDisconnected after an explicit unbind, so the client is notified here instead.
     */
    public void unbindService() {
        // Holds the listener captured under the lock, so the callback can run after the lock is
        // released.
        ServiceConnectionListener listenerRef = null;
        synchronized (lock) {
            // Both branches call unbindService. When not connected, the IllegalArgumentException
            // thrown for a connection that is not bound is caught, and the method returns without
            // notifying the client.
            if (!isServiceReady()) {
                try {
                    context.unbindService(serviceConnection);
                } catch (IllegalArgumentException e) {
                    DdmpLogger.error(TAG, "IllegalArgumentException: " + e.getMessage());
                }
                return;
            } else {
                context.unbindService(serviceConnection);
                try {
                    // Unlinks the death recipient so that binderDied cannot report a second
                    // disconnect after this explicit unbind.
                    service.asBinder().unlinkToDeath(deathRecipient, 0);
                } catch (NoSuchElementException e) {
                    DdmpLogger.error(TAG, "NoSuchElementException: " + e.getMessage());
                }
            }
            service = null;
            listenerRef = listener;
        }
        if (listenerRef != null) {
            listenerRef.onServiceDisconnected();
        }
    }

    /**
     * Forwards a PIN verification request to the service, and the result is expected through
     * verifyResultCallback. When not connected, or when the call throws RemoteException, this
     * method only logs and never invokes the callback, so the caller receives no result.
     */
    public void verifyManuDeviceWithPin(String deviceId, ManuDeviceInfo nodeInfo, byte verifyType, String verifyCode,
        VerifyCallback verifyResultCallback) {
        IDeviceMonitorService monitorService = getMonitorService();
        if (monitorService == null) {
            DdmpLogger.error(TAG, "verifyManuDeviceWithPin: not ready!");
            return;
        }

        long start = Binder.clearCallingIdentity();
        try {
            monitorService.verifyManuDeviceWithPin(deviceId, nodeInfo,
                verifyType, verifyCode, verifyResultCallback);
        } catch (RemoteException e) {
            DdmpLogger.error(TAG, "verifyManuDeviceWithPin: Exception: " + e.getMessage());
        } finally {
            // Restored in finally, so the calling identity is put back whether the remote call
            // succeeds or throws.
            Binder.restoreCallingIdentity(start);
        }
    }
}
