/*
 * Declares the JNI entry points of the databus_session library, which the static block loads on
 * first use of the class; listener calls take the handle from createListenerNative, while data
 * calls take a raw fd, buffer, offset and length.
 */
package com.hihonor.hwddmp.servicebus;

public class DataBusSessionNative {
    static {
        System.loadLibrary("databus_session");
    }

    public static native int addTriggerNative(long listener, int fd, int trigType);

    public static native long createListenerNative(Object ref, String connector, int trafficClass);

    public static native int delTriggerNative(long listener, int fd);

    public static native void freeListenerNative(long listener);

    public static native int modTriggerNative(long listener, int fd, int trigType);

    public static native long recvDataNative(int fd, byte[] buf, long offset, long len, int flags);

    public static native long sendDataNative(int fd, byte[] buf, long offset, long len, int flags);
}
