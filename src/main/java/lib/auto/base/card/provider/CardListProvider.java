package lib.auto.base.card.provider;

import com.hihonor.auto.smartcabin.connect.SmartCabinConnectDescActivity;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import java.util.ArrayList;
import java.util.List;

import lib.auto.base.model.CardItem;

/**
 * Cards and connect types of the smart-cabin screens. A cabin type is a protocol type number
 * (ProtocolManager.ProtocolType).
 */
public final class CardListProvider {
    private CardListProvider() {
    }

    /**
     * The introduction cards of the smart-cabin guide, in display order. Every cabin type shows
     * the same pages.
     *
     * @param cabinType cabin type
     * @return a new list of the cards
     */
    public static List<CardItem> getCardList(int cabinType) {
        List<CardItem> cards = new ArrayList<>();
        SmartCabinConnectDescActivity.itemList.forEach(page -> cards.add(new CardItem(page)));
        return cards;
    }

    /**
     * The connect types over which devices of the cabin type's protocol are linked. An unknown
     * cabin type has none.
     *
     * @param cabinType cabin type
     * @return a new list of the connect types
     */
    public static List<ConnectType> getConnectTypes(int cabinType) {
        List<ConnectType> connectTypes = new ArrayList<>();
        ProtocolManager.ProtocolType protocolType = ProtocolManager.ProtocolType.fromNumber(cabinType);
        if (protocolType == null) {
            return connectTypes;
        }
        switch (protocolType) {
            case GALDERA:
                connectTypes.add(ConnectType.GALDERA_WIFI_HOTSPOT);
                connectTypes.add(ConnectType.GALDERA_WIFI_P2P);
                connectTypes.add(ConnectType.GALDERA_BLE_P2P);
                connectTypes.add(ConnectType.GALDERA_USB_ADB);
                connectTypes.add(ConnectType.GALDERA_USB_AOA);
                connectTypes.add(ConnectType.GALDERA_USB_ADB_ENHANCED);
                connectTypes.add(ConnectType.GALDERA_USB_AOA_ENHANCED);
                break;
            case ICCE:
                connectTypes.add(ConnectType.ICCE_BLE_P2P);
                connectTypes.add(ConnectType.ICCE_USB_AOA);
                break;
            case MAGIC_LINK:
                connectTypes.add(ConnectType.MAGICLINK);
                break;
            default:
                break;
        }
        return connectTypes;
    }
}
