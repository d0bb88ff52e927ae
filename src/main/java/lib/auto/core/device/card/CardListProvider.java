package lib.auto.core.device.card;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;

import java.util.List;

/**
 * Connect types of the devices a smart-cabin cabin type lists.
 */
public final class CardListProvider {
    private CardListProvider() {
    }

    /**
     * The connect types of the cabin type's devices; a cabin type is a protocol type number.
     *
     * @param cabinType cabin type
     * @return a new list of the connect types, empty for an unknown cabin type
     */
    public static List<ConnectType> fromCabinType(int cabinType) {
        return lib.auto.base.card.provider.CardListProvider.getConnectTypes(cabinType);
    }
}
