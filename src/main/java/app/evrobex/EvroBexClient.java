/*
 * Wraps a BinderConnection and forwards each request to an amap_ method on its binder proxy. Every
 * remote method first checks that the proxy exists and the connection is bound, and throws
 * AppException if not. sendTransferRequest packs the request type, the data and a fresh request id
 * into a Bundle, then returns that id. setEvroBexCallback registers an EvroBexCallback stub that
 * reads evroBexMode and pageExistListener whenever an event arrives, so the setters can run before
 * or after registration.
 */
package app.evrobex;

import api.AMapServiceAPI;

import transfer.EvroBexCallback;

import android.os.Bundle;
import android.os.RemoteException;

import app.bridge.EvroBexRequest;
import app.bridge.EvroBexResult;
import app.galdera.service.BinderConnection;
import app.errors.AppException;
import app.request.RequestIdGenerator;

import com.autonavi.minimap.sdk.car.transfer.api.OnCarTransferPageExistStateChangedListener;
import com.autonavi.minimap.sdk.car.transfer.api.OnReceiveTransferDataListener;
import com.autonavi.minimap.sdk.car.transfer.constant.AMapCarTransferRequestType;

public class EvroBexClient implements AMapServiceAPI {
    /**
     * Empty until setEvroBexMode is called. The callback registered below reads this field on
     * each call, so later changes reach the remote side without registering again.
     */
    public String evroBexMode = "";
    /**
     * Every guarded call goes through this connection; the constructor stores its argument as is.
     */
    public BinderConnection service = null;
    /**
     * The registered stub reads this on each page-exist event; while it is null, those events are
     * dropped.
     */
    public OnCarTransferPageExistStateChangedListener pageExistListener = null;

    public EvroBexClient(BinderConnection connection) {
        service = connection;
    }

    public boolean isEvroBexReady() throws AppException, RemoteException {
        // A missing proxy or an unbound connection becomes AppException here, so no remote call is
        // attempted.
        if(service.getBinderProxy() == null || !service.isBound()) {
            throw new AppException();
        }

        // The remote boolean is returned unchanged, and any RemoteException propagates to the
        // caller.
        return service.getBinderProxy().amap_BB();
    }

    public void startTransfer() throws AppException, RemoteException {
        if(service.getBinderProxy() == null || !service.isBound()) {
            throw new AppException();
        }

        service.getBinderProxy().amap_AA();
    }

    public void stopTransfer() throws AppException, RemoteException {
        if(service.getBinderProxy() == null || !service.isBound()) {
            throw new AppException();
        }

        service.getBinderProxy().amap_CC();
    }

    public int sendTransferRequest(AMapCarTransferRequestType requestType, String data) throws AppException, RemoteException {
        if(service.getBinderProxy() == null || !service.isBound()) {
            throw new AppException();
        }

        // The same id goes into the request Bundle and is returned, so the caller holds the id
        // that was actually sent.
        int reqId = RequestIdGenerator.getInstance().nextRequestId();

        EvroBexRequest request = new EvroBexRequest(requestType, data, reqId);

        // This is the Bundle overload of amap_AA, distinct from the no-argument form used by
        // startTransfer and the callback form below.
        service.getBinderProxy().amap_AA(request.toBundle());

        return reqId;
    }

    public void setEvroBexMode(String mode) {
        this.evroBexMode = mode;
    }

    public void setEvroBexCallback(OnReceiveTransferDataListener listener) throws
            AppException, RemoteException {
        if(service.getBinderProxy() == null || !service.isBound()) {
            throw new AppException();
        }

        // The listener parameter is captured by this stub, while mode and page listener are read
        // from fields at call time.
        service.getBinderProxy().amap_AA(
                new EvroBexCallback.Stub() {
                    @Override
                    public String getEvroBexMode() throws RemoteException {
                        return evroBexMode;
                    }

                    @Override
                    public void onEvroBexPageExistStateChanged(boolean exist) throws RemoteException {
                        // Copying the field into a local means a concurrent setter cannot null it
                        // between the check and the call.
                        OnCarTransferPageExistStateChangedListener current = pageExistListener;
                        if(current != null) {
                            current.onStateCallback(exist);
                        }
                    }

                    @Override
                    public void onTransferCallback(Bundle bundle) throws RemoteException {
                        // A null listener or a null bundle drops the callback; otherwise the
                        // bundle is converted with EvroBexResult.fromBundle.
                        if (listener != null && bundle != null) {
                            listener.onReceiveTransferData(
                                    EvroBexResult.fromBundle(bundle)
                            );
                        }
                    }
                }
        );
    }

    public void setOnEvroBexPageExistStateChangedListener(OnCarTransferPageExistStateChangedListener listener) {
        this.pageExistListener = listener;
    }
}
