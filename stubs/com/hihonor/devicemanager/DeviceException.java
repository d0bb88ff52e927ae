// Stand-in for the maker's device manager SDK exception DeviceException, which can't be had here.
package com.hihonor.devicemanager;

public class DeviceException extends Exception {
    private static final long serialVersionUID = 1L;

    public DeviceException(ErrorCode errorCode, String message) {
        super(errorCode + ": " + message);
    }
}
