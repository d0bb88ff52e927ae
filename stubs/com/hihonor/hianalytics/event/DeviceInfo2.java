// Stand-in for the analytics SDK's report device info bean, which can't be had here.
package com.hihonor.hianalytics.event;

public class DeviceInfo2 {
    private String deviceType;
    private String environment;
    private String firstId;
    private String secondId;
    private String buildVersion;
    private String version;
    private String serial;
    private String extraInfo;
    private String manufacturer;
    private String model;
    private String osName;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setFirstId(String firstId) {
        this.firstId = firstId;
    }

    public void setSecondId(String secondId) {
        this.secondId = secondId;
    }

    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }
}
