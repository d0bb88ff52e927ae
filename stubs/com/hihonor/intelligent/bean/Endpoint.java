// Stand-in for the maker's intelligent cloud SDK endpoint bean, which can't be had here.
package com.hihonor.intelligent.bean;

public class Endpoint {
    private final Device device = new Device();

    public Device getDevice() {
        return device;
    }

    public static class Device {
        private final Base base = new Base();

        public Base getBase() {
            return base;
        }
    }

    public static class Base {
        private String deviceId;

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }
    }
}
