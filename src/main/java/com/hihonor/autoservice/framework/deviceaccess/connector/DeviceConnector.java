package com.hihonor.autoservice.framework.deviceaccess.connector;

import com.hihonor.autoservice.framework.device.BaseDevice;

import device.binding.DeviceSlot;

/**
 * DeviceConnector
 */
public interface DeviceConnector {

    /**
     * getConnectTimeout
     *
     * @param device device
     * @return {@link int}
     */
    int getConnectTimeout(BaseDevice device);

    /**
     * setNextConnState
     *
     * @param state state
     * @param error error
     */
    default void setNextConnState(int state, String error) {
    }

    /**
     * isNeedRefreshTimeout
     *
     * @param device device
     * @return {@link boolean}
     */
    default boolean isNeedRefreshTimeout(BaseDevice device) {
        // By default the connect timeout is never extended. GaldeRaConnectorManager overrides this
        // and asks the resolved connector.
        return false;
    }

    /**
     * isStillWorking
     *
     * @param device device
     * @return {@link boolean}
     */
    default boolean isStillWorking(BaseDevice device) {
        // By default a connector is never reported as still working, so callers do not wait on it.
        return false;
    }

    /**
     * prepareConnect
     *
     * @param dev        dev
     * @param connectorCallback connectorCallback
     */
    default void prepareConnect(DeviceSlot dev, ConnectorCallback connectorCallback) {
    }

    /**
     * getConnectRequest
     */
    default void getConnectRequest() {
    }

    /**
     * cancelConnect
     */
    default void cancelConnect() {
    }

    /**
     * setPinCode
     *
     * @param pinCode pinCode
     */
    default void setPinCode(String pinCode) {
    }

    /**
     * updateDevice
     *
     * @param device device
     */
    default void updateDevice(BaseDevice device) {
    }

    /**
     * connect
     */
    default void connect() {
    }

    /**
     * disconnect
     *
     * @param device device
     */
    default void disconnect(BaseDevice device) {
    }

}
