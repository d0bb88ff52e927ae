package l.h.c.b1.d;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;

/**
 * Reports what the user does on the media card.
 */
public final class ClickReporter {
    private ClickReporter() {
    }

    /**
     * Reports a click on a media control; the type names the control.
     */
    public static void reportClick(int clickType) {
        BigDataReporter.reportActionOnly(clickType);
    }

    /**
     * Reports the media app the card shows.
     *
     * @param source 1 for a third-party app, 0 for a system app
     */
    public static void reportMediaApp(String packageName, int source) {
        BigDataReporter.reportMusicSource(packageName, source, GaldeRaManager.getInstance().getProtocolTypeNumber());
    }
}
