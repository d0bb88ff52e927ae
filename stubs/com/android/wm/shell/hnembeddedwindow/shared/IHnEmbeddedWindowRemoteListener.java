// Stand-in for the maker's window-shell binder interface IHnEmbeddedWindowRemoteListener, which can't be had here.
package com.android.wm.shell.hnembeddedwindow.shared;

import android.content.ComponentName;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.SurfaceControl;

public interface IHnEmbeddedWindowRemoteListener extends IInterface {
    void onTaskAppeared(SurfaceControl leash, int backgroundColor) throws RemoteException;

    void onReusedTaskAppeared(SurfaceControl leash, int backgroundColor) throws RemoteException;

    void onTaskVanished() throws RemoteException;

    void onTaskInfoChanged(int taskId) throws RemoteException;

    void onTaskShouldBeRemoved(int taskId) throws RemoteException;

    void onReusedEmbeddedTaskFailed(ComponentName activity) throws RemoteException;

    void onTaskTopActivityAllDrawn(int taskId, ComponentName topActivity) throws RemoteException;

    void onTaskMoveBePrevented(int taskId) throws RemoteException;

    void onEmbeddedTaskTransferred() throws RemoteException;

    void onTransferEmbeddedTask(int embeddedTaskId, SurfaceControl embeddedTaskLeash)
            throws RemoteException;

    void onBackPressedOnTaskRoot() throws RemoteException;

    void onBackInvokedOnTask(int taskId) throws RemoteException;

    /**
     * Like IHnEmbeddedWindow.Stub, this has no onTransact, so calls that arrive over the binder
     * are not dispatched to these methods.
     */
    abstract class Stub extends Binder implements IHnEmbeddedWindowRemoteListener {
        private static final String DESCRIPTOR =
                "com.android.wm.shell.hnembeddedwindow.shared.IHnEmbeddedWindowRemoteListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
