/*
 * Manages a client's binding to a remote service and exposes the Binder interface T that a
 * subclass builds in asInterface. The public connect() blocks a worker thread until a connect or
 * disconnect callback arrives or the wait limit runs out. The private connect(listener) binds
 * through RemoteServiceConnection, and ConnectionListener records the binder and state when the
 * service answers or dies. State shared across threads (hasBound, hasConnected, remote,
 * connectCallback) is volatile. connect(listener) and disconnect change it under lock, while
 * ConnectionListener updates it without the lock. Connect notices reach the callback on a new
 * thread after a short pause, while disconnect notices run synchronously on the thread that caused
 * them.
 */
package com.hihonor.devicemanager.device;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.hihonor.devicemanager.client.RemoteServiceConnection;
import com.hihonor.devicemanager.client.ServiceConnectCallback;

import util2.DMLog;
import util2.SignalWaiter;

public abstract class ServiceProxy<T extends IInterface> {
    public static final String CLIENT_VERSION = "1.0.001";
    public static final String CLIENT_VERSION_CODE = "1000001";
    /**
     * Passed to SignalWaiter.await as the longest connect() waits for a callback before returning
     * false.
     */
    private static final long CONNECT_TIMEOUT = 500;
    private static final String TAG = "ServiceProxy";
    protected final Object lock = new Object();
    private final String pkgName;
    private final RemoteServiceConnection connection;
    private volatile ServiceConnectCallback connectCallback = null;
    private final IBinder clientDeathBinder = new Binder();
    private volatile boolean hasBound = false;
    private volatile boolean hasConnected = false;
    private volatile T remote = null;

    public abstract T asInterface(IBinder iBinder);

    public ServiceProxy(Context context, String name) {
        this.pkgName = context.getPackageName();
        this.connection = new RemoteServiceConnection(context, name);
        DMLog.info(TAG, "Constructor pkgName:" + this.pkgName + " the version of client SDK is " + CLIENT_VERSION);
    }

    public boolean hasConnected() {
        return this.hasConnected;
    }

    public T remote() {
        return this.remote;
    }

    /**
     * Called from disconnect() and from ConnectionListener.onDestroyed() after remote is cleared.
     * It does nothing here, so overriding it lets a subclass react on both teardown paths.
     */
    public void release() {
    }

    /**
     * Blocks until a callback fires, so calling it on the main thread is refused. Both onConnect
     * and onDisconnect release the wait, so true means a signal arrived in time and the service is
     * connected.
     */
    public boolean connect() {
        if (hasConnected()) {
            DMLog.info(TAG, "already connect to deviceManagerService");
            return true;
        } else if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            DMLog.error(TAG, "Failed to connect to deviceManagerService, error: connect method can't be invoked in the main thread");
            return false;
        } else {
            final SignalWaiter waiter = new SignalWaiter();
            boolean tag = connect(new ServiceConnectCallback() {

                @Override
                public void onConnect() {
                    waiter.signal();
                }

                @Override
                public void onDisconnect() {
                    waiter.signal();
                }
            });
            // tag is false when binding failed, and await is false when no callback arrived in
            // time; either case returns false without waiting further.
            if (tag && waiter.await(CONNECT_TIMEOUT)) {
                return hasConnected();
            }
            return false;
        }
    }

    private boolean connect(final ServiceConnectCallback listener) {
        synchronized (this.lock) {
            // While bound, a repeated call returns true and adds its callback to the earlier one.
            if (this.hasBound) {
                // Chains callbacks: if thread A bound with callback a and thread B calls before
                // the service answers, connectCallback becomes a wrapper that runs a and then b.
                // One onEstablished therefore signals both waiters.
                final ServiceConnectCallback previous = this.connectCallback;
                this.connectCallback = new ServiceConnectCallback() {
                    @Override
                    public void onConnect() {
                        if (previous != null) {
                            previous.onConnect();
                        }
                        listener.onConnect();
                    }

                    @Override
                    public void onDisconnect() {
                        if (previous != null) {
                            previous.onDisconnect();
                        }
                        listener.onDisconnect();
                    }
                };
                DMLog.info(TAG, "connect to deviceManagerService. hasBound: " + this.hasBound);
                return true;
            }
            this.connectCallback = listener;
            // If a remote is still held, the new callback is told about the connection (on a
            // delayed thread) before binding is tried again.
            if (this.remote != null) {
                invokeConnectCallback(true);
            }
            // hasBound records only whether the bind request was accepted; remote and hasConnected
            // are set later by ConnectionListener.onEstablished.
            this.hasBound = this.connection.bind(new ConnectionListener());
            DMLog.info(TAG, "connect to deviceManagerService. hasBound: " + this.hasBound);
            return this.hasBound;
        }
    }

    public boolean disconnect() {
        synchronized (this.lock) {
            // When not bound, only an error is logged, and the method still returns true.
            if (this.hasBound) {
                if (this.remote != null) {
                    this.remote = null;
                }
                release();
                this.hasConnected = false;
                this.hasBound = false;
                // The callback runs on this thread while lock is held and before unbind, so a
                // waiter in connect() is released and then sees hasConnected already false.
                invokeConnectCallback(false);
                this.connection.unbind();
                DMLog.info(TAG, "disconnect to deviceManagerService");
            } else {
                DMLog.error(TAG, "already disconnect to deviceManagerService");
            }
        }
        return true;
    }

    private void invokeConnectCallback(boolean connected) {
        ServiceConnectCallback serviceConnectCallback = this.connectCallback;
        if (serviceConnectCallback != null) {
            if (connected) {
                // Connect notices are handed to a fresh thread, so onConnect never runs on the
                // binder thread or while lock is held.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        ServiceProxy.this.notifyConnectedDelayed();
                    }
                }).start();
            } else {
                serviceConnectCallback.onDisconnect();
            }
        }
    }

    // Waits briefly, then reports the connection if the remote is still present.
    private void notifyConnectedDelayed() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            DMLog.info(TAG, "sleep failed: " + e.getMessage());
        }
        // If the connection dropped during the pause, onConnect is skipped. connectCallback is
        // read again here, so a callback chained in the meantime also gets the notice.
        if (this.remote != null) {
            this.connectCallback.onConnect();
        }
    }

    public class ConnectionListener implements RemoteServiceConnection.Listener {
        public ConnectionListener() {
        }

        @Override
        public void onEstablished(IBinder binder) {
            if (binder != null) {
                // These fields are written without lock; volatile makes the new remote and
                // hasConnected visible to threads in connect() and remote().
                ServiceProxy.this.remote = ServiceProxy.this.asInterface(binder);
                ServiceProxy.this.hasConnected = true;
                ServiceProxy.this.invokeConnectCallback(true);
                DMLog.info(ServiceProxy.TAG, "Succeed to connect to DeviceManagerService.");
            }
        }

        @Override
        public void onDestroyed() {
            ServiceProxy.this.remote = null;
            ServiceProxy.this.hasConnected = false;
            // Clearing hasBound makes the next connect() bind afresh instead of chaining onto a
            // dead binding.
            ServiceProxy.this.hasBound = false;
            ServiceProxy.this.invokeConnectCallback(false);
            ServiceProxy.this.release();
            DMLog.warn(ServiceProxy.TAG, "Connection to DeviceManagerService is broken down.");
        }
    }

    public static String getClientVersionCode() {
        return CLIENT_VERSION_CODE;
    }

    public static String getClientVersion() {
        return CLIENT_VERSION;
    }
}
