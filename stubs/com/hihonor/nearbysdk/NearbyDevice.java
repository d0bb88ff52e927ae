// Stand-in for the maker's nearby-connection SDK device description NearbyDevice, which can't be had here.
package com.hihonor.nearbysdk;

/**
 * A nearby peer: b() its device key, c() its device id and d() its Bluetooth MAC, as set through
 * the builder b_2.
 */
public class NearbyDevice {
    private final String deviceId;

    private final String btMac;

    private final String deviceKey;

    private final int deviceType;

    private final NearbyConfig.BusinessTypeEnum businessType;

    private final boolean flagX;

    private final boolean flagB0;

    private NearbyDevice(b_2 builder) {
        deviceId = builder.deviceId;
        btMac = builder.btMac;
        deviceKey = builder.deviceKey;
        deviceType = builder.deviceType;
        businessType = builder.businessType;
        flagX = builder.flagX;
        flagB0 = builder.flagB0;
    }

    public String b() {
        return deviceKey;
    }

    public String c() {
        return deviceId;
    }

    public String d() {
        return btMac;
    }

    public static class b_2 {
        private String deviceId;

        private String btMac;

        private String deviceKey;

        private int deviceType;

        private NearbyConfig.BusinessTypeEnum businessType;

        private boolean flagX;

        private boolean flagB0;

        public b_2 j0(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public b_2 O(String btMac) {
            this.btMac = btMac;
            return this;
        }

        public b_2 W(String deviceKey) {
            this.deviceKey = deviceKey;
            return this;
        }

        public b_2 Q(int deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public b_2 R(NearbyConfig.BusinessTypeEnum businessType) {
            this.businessType = businessType;
            return this;
        }

        public b_2 X(boolean value) {
            this.flagX = value;
            return this;
        }

        public b_2 b0(boolean value) {
            this.flagB0 = value;
            return this;
        }

        public NearbyDevice J() {
            return new NearbyDevice(this);
        }
    }
}
