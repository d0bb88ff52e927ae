package lanlalio;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

/**
 * connect focus request
 */
public class ConnectRequest {
    /**
     * Only the Builder sets these fields. build() returns the same object every time, so later
     * with* calls also change requests that were already built.
     */
    private BaseDevice mDevice;

    /**
     * LanlaLioManager compares this only with 1, so any other value counts as not accepted.
     */
    private int mDecision = 0; // 0x01接受连接请求

    /**
     * Kept separately from the device's connect type; LanlaLioManager reads both.
     */
    private ConnectType mConnectType;

    private ProtocolManager.ProtocolType mProtocolType;

    private ConnectRequest() {
    }

    public int getDecision() {
        return mDecision;
    }

    public BaseDevice getDevice() {
        return mDevice;
    }

    public ConnectType getConnectType() {
        return mConnectType;
    }


    public static class Builder {
        private final ConnectRequest request = new ConnectRequest();

        /**
         * build connect request
         *
         * @return ConnectRequest
         */
        public ConnectRequest build() {
            return request;
        }

        /**
         * set connect decision
         *
         * @param decision decision
         * @return Builder
         */
        public Builder withDecision(int decision) {
            request.mDecision = decision;
            return this;
        }

        /**
         * set base device
         *
         * @param device BaseDevice
         * @return Builder
         */
        public Builder withDevice(BaseDevice device) {
            request.mDevice = device;
            return this;
        }

        /**
         * set protocol type
         *
         * @param protocolType ProtocolType
         * @return Builder
         */
        public Builder withProtocolType(ProtocolManager.ProtocolType protocolType) {
            request.mProtocolType = protocolType;
            return this;
        }

        /**
         * set connect type
         *
         * @param connectType ConnectType
         * @return Builder
         */
        public Builder withConnectType(ConnectType connectType) {
            request.mConnectType = connectType;
            return this;
        }
    }
}
