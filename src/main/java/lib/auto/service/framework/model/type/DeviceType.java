package lib.auto.service.framework.model.type;

import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

/**
 * Kinds of car device, each tied to the protocol its devices use.
 */
public enum DeviceType {
    GALDERA(ProtocolManager.ProtocolType.GALDERA);

    private final ProtocolManager.ProtocolType protocolType;

    DeviceType(ProtocolManager.ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public ProtocolManager.ProtocolType getProtocolType() {
        return protocolType;
    }
}
