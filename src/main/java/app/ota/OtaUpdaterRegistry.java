/*
 * Holds updater objects by string key, and clear() logs before emptying them.
 */
package app.ota;

import java.util.HashMap;
import java.util.Map;

import util2.DMLog;

public class OtaUpdaterRegistry {
    public final Map<String, Object> updaters = new HashMap<>();
    public void clear() {
        DMLog.info("OTAFactory", "clearOtaUpdaters");
        updaters.clear();
    }
}
