/*
 * Groups the fixed device-name strings under the nested DeviceName class.
 */
package com.dorbebex.hiassistant.platform.base.northinterface;

/**
 * 设备名称定义类
 *
 */
public class Device {
    /**
     * The values are matched as exact strings, and their spelling is not uniform: VR_HEADSET uses
     * an underscore while INTELLIGENT_WATCH and SPORT_WATCH use camel case, so pass the constant
     * rather than retyping it.
     */
    public static final class DeviceName {
        public static final String UNDEFINED = "undefined";
        public static final String PHONE = "phone";
        public static final String HD = "hd";
        public static final String PAD = "pad";
        public static final String CAR = "car";
        public static final String INTELLIGENT_WATCH = "intelligentWatch";
        public static final String PC = "pc";
        public static final String SPORT_WATCH = "sportWatch";
        public static final String SPEAKER = "speaker";
        public static final String VEHICLE = "vehicle";
        public static final String VR_HEADSET = "vr_headset";
        public static final String APPLIANCE = "appliance";
    }
}
