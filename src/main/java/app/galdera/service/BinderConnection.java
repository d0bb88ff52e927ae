/*
 * Binds to the service named by the shared action constant and keeps a typed proxy to it while
 * connected. getBinderProxy returns null before the first connection and again after a disconnect.
 */
package app.galdera.service;

import aidl.IRemoteService;

import android.content.ComponentName;
import android.os.IBinder;

import connection.BaseServiceConnection;

import app.car.transfer.EvroBexConstants;

public class BinderConnection extends BaseServiceConnection {

    public IRemoteService binderProxy = null;

    public IRemoteService getBinderProxy() {
        return binderProxy;
    }

    @Override
    public String getBindAction() {
        return EvroBexConstants.evroBexAction;
    }

    @Override
    public void onBindFailed() {

    }

    @Override
    public void onDisconnected(ComponentName name) {
        binderProxy = null;
    }

    @Override
    public void onConnected(ComponentName name, IBinder binder) {
        // asInterface wraps the raw binder in the IRemoteService interface that callers use.
        binderProxy = IRemoteService.Stub.asInterface(binder);
    }
}
