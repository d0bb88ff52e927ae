// Stand-in for the maker's device profile manager SDK client DeviceManager, which can't be had here.
package com.hihonor.devicemanager;

import android.content.Context;

import com.hihonor.devicemanager.observer.DeviceAccountLoginReadyObserver;
import com.hihonor.devicemanager.observer.DeviceBindStateObserver;
import com.hihonor.devicemanager.observer.DeviceObserver;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Client of the device profile service. That service does not exist here: D() never connects, so
 * neither onConnect nor onServiceReady is called, and every call that needs the service throws
 * DeviceException with ErrorCode.SERVICE_NOT_CONNECT. Observers are only kept in local sets.
 */
public class DeviceManager {
    private static final String NOT_CONNECTED = "device profile service not connected";

    private final Set<DeviceObserver> deviceObservers = new CopyOnWriteArraySet<>();

    private final Set<DeviceBindStateObserver> bindStateObservers = new CopyOnWriteArraySet<>();

    private final Set<DeviceAccountLoginReadyObserver> loginReadyObservers = new CopyOnWriteArraySet<>();

    public DeviceManager(Context context) {
    }

    private static DeviceException notConnected() {
        return new DeviceException(ErrorCode.SERVICE_NOT_CONNECT, NOT_CONNECTED);
    }

    /**
     * Connects to the device profile service. There is none, so no callback follows.
     */
    public void D(ServiceConnectCallback connectCallback, ServiceReadyCallback readyCallback) {
    }

    /**
     * Disconnects from the service; false, as no connection was ever made.
     */
    public boolean G() throws DeviceException {
        return false;
    }

    public int A0(String networkingJson) throws DeviceException {
        throw notConnected();
    }

    public void F(int productType) throws DeviceException {
        throw notConnected();
    }

    public Device K(String nodeId) throws DeviceException {
        throw notConnected();
    }

    public Device L(String cloudId) throws DeviceException {
        throw notConnected();
    }

    public Device M(String udid) throws DeviceException {
        throw notConnected();
    }

    public List<Device> Q(int productType, boolean includeOffline) throws DeviceException {
        throw notConnected();
    }

    public ProductModel S(String productId) throws DeviceException {
        throw notConnected();
    }

    public void s0(String registerJson, ProxyOperationCallback callback) throws DeviceException {
        throw notConnected();
    }

    public void t0(String unregisterJson, ProxyOperationCallback callback) throws DeviceException {
        throw notConnected();
    }

    public void w0(DeviceObserver observer) throws DeviceException {
        deviceObservers.add(observer);
    }

    public void D0(DeviceObserver observer) throws DeviceException {
        deviceObservers.remove(observer);
    }

    public void v0(DeviceBindStateObserver observer) throws DeviceException {
        bindStateObservers.add(observer);
    }

    public void C0(DeviceBindStateObserver observer) throws DeviceException {
        bindStateObservers.remove(observer);
    }

    public void u0(DeviceAccountLoginReadyObserver observer) throws DeviceException {
        loginReadyObservers.add(observer);
    }

    public void B0(DeviceAccountLoginReadyObserver observer) throws DeviceException {
        loginReadyObservers.remove(observer);
    }

    public String getAlias(String deviceId) throws DeviceException {
        throw notConnected();
    }

    public String getAliasByMac(String mac) throws DeviceException {
        throw notConnected();
    }

    /**
     * No name is known without the service; callers fall back to the name they hold.
     */
    public String getDeviceName(String deviceId) {
        return "";
    }

    public String getDeviceNameByMac(String mac) {
        return "";
    }

    public String getNickName(String deviceId) {
        return "";
    }

    /**
     * -1: no state is known without the service.
     */
    public int getDeviceState(String deviceId) {
        return -1;
    }

    public interface ServiceConnectCallback {
        void onConnect();

        void onDisconnect();
    }

    public interface ServiceReadyCallback {
        void onServiceReady();
    }

    public interface ProxyOperationCallback {
        void onSuccess();

        void onFailed(int errorCode, String reason);
    }
}
