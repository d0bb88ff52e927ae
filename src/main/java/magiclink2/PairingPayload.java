/*
 * Holds one message that a discovered device sends to the device being connected: its name, a
 * code, a byte payload, a state value and an optional response callback. State and callback can be
 * set after construction; name, code and payload are set only in the constructor.
 */
package magiclink2;

import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;

/**
 * 发现设备传输给连接设备的内容
 *
 */
public class PairingPayload {

    public byte[] payload;

    public int code;

    public String name;

    /**
     * Stays 0 until setState is called.
     */
    public int state;

    public DeviceResponseCallback callback;

    /**
     *  构造函数
     *
     * @param name 名称
     * @param code 码值
     * @param payload 传输内容
     */
    public PairingPayload(String name, int code, byte[] payload) {
        this.name = name;
        this.code = code;
        // The constructor stores a copy of the array, so later changes to the caller's array are
        // not seen here; getPayload returns the stored array itself.
        this.payload = payload.clone();
    }

    public void setCallback(DeviceResponseCallback callback) {
        this.callback = callback;
    }

    public DeviceResponseCallback getCallback() {
        return this.callback;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    public int getCode() {
        return this.code;
    }

    public String getName() {
        return this.name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }
}
