package com.hihonor.auto.view;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

/**
 * Mutable holder for one device card. No field is validated, so any reference field stays null
 * until its setter is called. maxViewType has no getter or setter and is read and written
 * directly.
 */
public class DeviceInfo {

    /**
     * Callers set this value. It does not change when items are reordered, so it can differ from
     * the current adapter position.
     */
    public int position;

    public ConnectType connectType;

    public String deviceName;

    public String deviceAddress;

    /**
     * New items start with viewType 1 unless setViewType changes it.
     */
    public int viewType = 1;

    /**
     * 最大
     */
    public int maxViewType = 0;

    public String deviceId;

    public ProtocolManager.ProtocolType protocolType;

    /**
     * Get item adapterPosition
     *
     * @return position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Get item connect type
     *
     * @return connectType
     */
    public ConnectType getConnectType() {
        return connectType;
    }

    /**
     * Get item device name
     *
     * @return deviceName
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Get item device address
     *
     * @return deviceAddress
     */
    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * Get item viewType
     *
     * @return viewType
     */
    public int getViewType() {
        return viewType;
    }

    /**
     * Get item deviceId
     *
     * @return deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Get item protocolType
     *
     * @return protocolType
     */
    public ProtocolManager.ProtocolType getProtocolType() {
        return protocolType;
    }

    /**
     * Set item adapterPosition
     *
     * @param position position
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Set item connectType
     *
     * @param connectType connectType
     */
    public void setConnectType(ConnectType connectType) {
        this.connectType = connectType;
    }

    /**
     * Set item device name
     *
     * @param name device name
     */
    public void setDeviceName(String name) {
        this.deviceName = name;
    }

    /**
     * Set address
     *
     * @param address address
     */
    public void setDeviceAddress(String address) {
        this.deviceAddress = address;
    }

    /**
     * Set viewType
     *
     * @param viewType viewType
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Set deviceId
     *
     * @param deviceId deviceId
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Set protocolType
     *
     * @param protocolType protocolType
     */
    public void setProtocolType(ProtocolManager.ProtocolType protocolType) {
        this.protocolType = protocolType;
    }
}
