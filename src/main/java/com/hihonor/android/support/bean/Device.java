/*
 * Plain holder of one device's offering code and display name; both can be given to the
 * constructor or set later, and the empty constructor leaves them null.
 */
package com.hihonor.android.support.bean;

/**
 * A device of the user, as handed in by the host's DeviceCallback.
 */
public class Device {
    private String offeringCode;

    private String name;

    public Device() {
    }

    public Device(String offeringCode, String name) {
        this.offeringCode = offeringCode;
        this.name = name;
    }

    public String getOfferingCode() {
        return offeringCode;
    }

    public void setOfferingCode(String offeringCode) {
        this.offeringCode = offeringCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
