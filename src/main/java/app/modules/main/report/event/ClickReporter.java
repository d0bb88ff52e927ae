package app.modules.main.report.event;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;

/**
 * Reports what the user does on the commute card.
 */
public final class ClickReporter {
    /**
     * The tap started the navigation request.
     */
    private static final int ACTION_RESULT_STARTED = 1;

    private ClickReporter() {
    }

    /**
     * Reports a tap on a commute destination, with the map app it goes to.
     *
     * @param addressType 1 for home, 2 for company
     */
    public static void reportCommuteClick(int addressType) {
        AppItem mapApp = MapAppManager.getInstance().getCurrentMapApp();
        String packageName = mapApp == null ? "" : mapApp.getPackageName();
        BigDataReporter.reportAddressResult(GaldeRaManager.getInstance().getProtocolTypeNumber(), addressType,
                packageName, ACTION_RESULT_STARTED);
    }

    /**
     * Reports that the user agreed to share the commute information.
     *
     * @param type the page the agreement was given on
     */
    public static void reportPrivacyAgree(int type) {
        BigDataReporter.reportServicesStatus(BigDataReporter.ServicesStatusEnum.AGREE.toNumber(), type);
    }
}
