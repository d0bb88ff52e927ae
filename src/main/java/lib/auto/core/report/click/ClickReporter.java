package lib.auto.core.report.click;

import com.hihonor.auto.datareport.galdera.BigDataReporter;

/**
 * Reports the connect choices the user clicks on the car-life screens.
 */
public final class ClickReporter {
    /**
     * Entries the user can pick; the values are the report's user-operation connect types.
     */
    public enum ClickItem {
        WLAN(BigDataReporter.UserOperationTypeEnum.WLAN.toNumber());

        private final int value;

        ClickItem(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private ClickReporter() {
    }

    /**
     * Reports a click that connects over the given connect type number.
     */
    public static void reportConnectClick(int connectType) {
        BigDataReporter.reportConnectTypeDefault(connectType);
    }

    /**
     * Reports the connect type the user picked, a ClickItem value.
     */
    public static void reportItemClick(int item) {
        BigDataReporter.reportTypeGaldera(item);
    }
}
