package lib.base.device.framework.model;

/**
 * Device kinds of the device framework.
 */
public class DeviceTypes {
    /**
     * Connect types a device can be linked over.
     */
    public static final class ConnectType {
        public static final com.hihonor.autoservice.framework.connectmgmt.ConnectType MAGIC_LINK =
                com.hihonor.autoservice.framework.connectmgmt.ConnectType.MAGICLINK;

        private ConnectType() {
        }
    }
}
