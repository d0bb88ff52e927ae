// Stand-in for the maker's window-shell binder interface IHnEmbeddedWindow, which can't be had here.
package com.android.wm.shell.hnembeddedwindow.shared;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.Rect;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.window.HnEmbeddedWindowTransaction;

public interface IHnEmbeddedWindow extends IInterface {
    void onHnEmbeddedViewCreate(IHnEmbeddedWindowRemoteListener listener) throws RemoteException;

    void startActivity(IBinder token, Intent intent, Rect launchBounds, int taskMode)
            throws RemoteException;

    void forceStartActivity(IBinder token, Intent intent, Rect initBounds, int taskMode)
            throws RemoteException;

    void startShortcutActivity(IBinder token, ShortcutInfo shortcutInfo, Rect launchBounds,
            int taskMode) throws RemoteException;

    void sendPendingRequest(IBinder token, HnEmbeddedWindowTransaction.PendingRequestRules rules,
            Rect launchBounds, int taskMode, boolean reorderToTop) throws RemoteException;

    void canclePendingRequest(IBinder token) throws RemoteException;

    void exitEmbeddedWindow(IBinder token) throws RemoteException;

    void setBounds(IBinder token, Rect bounds) throws RemoteException;

    void updateTaskVisibility(IBinder token, boolean invisible) throws RemoteException;

    void setInterceptBackPressedOnTaskRoot(IBinder token, boolean intercept)
            throws RemoteException;

    void setTakeoverKeyEventOnHnEmbeddedWindowTask(IBinder token, boolean takeover)
            throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact, so calls that arrive over the
     * binder from another process never reach the methods above.
     */
    abstract class Stub extends Binder implements IHnEmbeddedWindow {
        private static final String DESCRIPTOR =
                "com.android.wm.shell.hnembeddedwindow.shared.IHnEmbeddedWindow";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only an in-process implementation can be returned: the window shell service that
         * would answer across processes does not exist on this host.
         */
        public static IHnEmbeddedWindow asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IHnEmbeddedWindow ? (IHnEmbeddedWindow) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
