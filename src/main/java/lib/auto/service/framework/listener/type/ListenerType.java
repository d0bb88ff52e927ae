package lib.auto.service.framework.listener.type;

import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

/**
 * Which devices' state changes a listener hears.
 */
public final class ListenerType {
    /**
     * Devices of every protocol.
     */
    public static final ProtocolManager.ProtocolType ALL = ProtocolManager.ProtocolType.ALL;

    private ListenerType() {
    }
}
