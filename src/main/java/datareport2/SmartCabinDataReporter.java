/*
 * Static helpers that turn each kind of smart-cabin event into a short text payload and send it
 * through report(), which adds a fixed base to a per-event offset and passes the id and payload to
 * AutoServiceAgency. Most payloads are built with String.format under Locale.ROOT in a
 * brace-wrapped "key: value" layout in which keys and most string values are not quoted. Only
 * modelId and virtualService go through quoteValue to get quotes. reportCarModelSearch and
 * reportServiceType build a Gson JsonObject instead, so their output is real JSON. reportJumpPage
 * only writes a debug log, and the class keeps no state between calls.
 */
package datareport2;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hihonor.auto.AutoServiceAgency;
import com.hihonor.auto.utils.LogUtils;

import java.util.Locale;

/**
 * Each report method picks a fixed offset, and the offsets are distinct from one another. Two
 * methods that shared one would be counted as the same event id.
 */
public class SmartCabinDataReporter {
    /**
     * Offset 65 becomes event id 990780065. A call with (1, 3) sends "{serviceStatus: 1,
     * statusReason: 3}".
     */
    public static void reportStatusReason(int serviceStatus, int statusReason) {
        Locale locale = Locale.ROOT;
        report(65, String.format(locale, "{serviceStatus: %d, statusReason: %d}", new Object[]{Integer.valueOf(serviceStatus), Integer.valueOf(statusReason)}));
    }

    public static void reportUnbind(int unbindReason, int unbindResult, long costTime, int protocolType) {
        Locale locale = Locale.ROOT;
        // costTime is narrowed from long to int before formatting, so a value above
        // Integer.MAX_VALUE is sent with only its low 32 bits.
        report(74, String.format(locale, "{unbindReason:%d, unbindResult:%d, costTime:%d, protocolType:%d}", new Object[]{Integer.valueOf(unbindReason), Integer.valueOf(unbindResult), Integer.valueOf((int) costTime), Integer.valueOf(protocolType)}));
    }

    public static void reportMessageAction(String messageId, int actionType, int actionResult) {
        Locale locale = Locale.ROOT;
        // String.format renders a null messageId as the text null. The id is not quoted, so any
        // comma or brace inside it ends up directly in the payload.
        report(59, String.format(locale, "{messageId: %s, actionType: %d, actionResult: %d}", new Object[]{messageId, Integer.valueOf(actionType), Integer.valueOf(actionResult)}));
    }

    public static void reportStateChange(int previousState, int currentState, long costTime, int protocolType) {
        Locale locale = Locale.ROOT;
        // Uses the same long-to-int narrowing of costTime as reportUnbind.
        report(52, String.format(locale, "{previousState: %d, currentState: %d, costTime: %d, protocolType: %d}", new Object[]{Integer.valueOf(previousState), Integer.valueOf(currentState), Integer.valueOf((int) costTime), Integer.valueOf(protocolType)}));
    }

    public static void reportCarProdType(String carProdType, int protocolType) {
        Locale locale = Locale.ROOT;
        report(48, String.format(locale, "{carProdType:%s, protocolType:%d}", new Object[]{carProdType, Integer.valueOf(protocolType)}));
    }

    public static void reportPackageAction(String displayName, String packageName, int actionType, int actionResult) {
        Locale locale = Locale.ROOT;
        // Unlike most payloads here, the separators in this one have no space after the comma.
        report(67, String.format(locale, "{displayName: %s,packageName: %s,actionType: %d,actionResult:%d}", new Object[]{displayName, packageName, Integer.valueOf(actionType), Integer.valueOf(actionResult)}));
    }

    public static void reportSendResult(int protocolType, String pkgName, int sendResult, int costTime) {
        Locale locale = Locale.ROOT;
        // Offset 102 gives event id 990780102. costTime is already an int here, so no narrowing
        // happens.
        report(102, String.format(locale, "{protocolType: %d, pkgName: %s, sendResult: %d, costTime: %d}", new Object[]{Integer.valueOf(protocolType), pkgName, Integer.valueOf(sendResult), Integer.valueOf(costTime)}));
    }

    public static void reportDisplayAction(String displayName, String packageName, int displayWidth, int displayHeight, int actionType, int actionResult) {
        Locale locale = Locale.ROOT;
        report(68, String.format(locale, "{displayName: %s,packageName: %s,displayWidth: %d,displayHeight: %d,actionType: %d,actionResult:%d}", new Object[]{displayName, packageName, Integer.valueOf(displayWidth), Integer.valueOf(displayHeight), Integer.valueOf(actionType), Integer.valueOf(actionResult)}));
    }

    public static void reportServiceStart(int startType, String serviceName) {
        Locale locale = Locale.ROOT;
        report(47, String.format(locale, "{startType:%d, serviceName:%s}", new Object[]{Integer.valueOf(startType), serviceName}));
    }

    public static void reportAppChange(int appChangeType, String packageName, int actionResult, int protocolType) {
        Locale locale = Locale.ROOT;
        report(63, String.format(locale, "{appChangeType:%d, packageName: %s, actionResult:%d,protocolType:%d}", new Object[]{Integer.valueOf(appChangeType), packageName, Integer.valueOf(actionResult), Integer.valueOf(protocolType)}));
    }

    public static void reportPreferredLanguage(int preferredAppSize, String preferredLang, int userSettingStatus, int actionResult, int protocolType, String modelId) {
        Locale locale = Locale.ROOT;
        // Only modelId goes through quoteValue: it is trimmed and quoted, and it becomes "" when
        // null or empty. preferredLang is inserted raw, so null appears as null.
        report(61, String.format(locale, "{preferredAppSize:%d, preferredLang: %s, userSettingStatus: %d, actionResult: %d, protocolType: %d, modelId: %s}", new Object[]{Integer.valueOf(preferredAppSize), preferredLang, Integer.valueOf(userSettingStatus), Integer.valueOf(actionResult), Integer.valueOf(protocolType), quoteValue(modelId)}));
    }

    public static void reportActionResult(int actionType, int actionResult) {
        Locale locale = Locale.ROOT;
        report(51, String.format(locale, "{actionType: %d, actionResult: %d}", new Object[]{Integer.valueOf(actionType), Integer.valueOf(actionResult)}));
    }

    public static void reportChannelAction(String channelName, int actionType, int actionResult, String productId) {
        // TextUtils.isEmpty is true for both null and "", so either one is sent as "-" rather than
        // null or an empty value.
        if (TextUtils.isEmpty(productId)) {
            productId = "-";
        }
        Locale locale = Locale.ROOT;
        report(55, String.format(locale, "{channelName:%s, actionType: %d, actionResult: %d, productId: %s}", new Object[]{channelName, Integer.valueOf(actionType), Integer.valueOf(actionResult), productId}));
    }

    public static void reportJumpPage(int fromPage, int toPage) {
        // No report call is made here, so page jumps produce no event and appear only in the debug
        // log under the SmartCabinDataReporter tag.
        LogUtils.logDebug("SmartCabinDataReporter", "reportJumpPage: " + String.format(Locale.ROOT, "{fromPage: %d, toPage: %d}", new Object[]{Integer.valueOf(fromPage), Integer.valueOf(toPage)}));
    }

    public static void reportCheckStatus(int checkType, int serviceStatus) {
        Locale locale = Locale.ROOT;
        report(50, String.format(locale, "{checkType: %d, serviceStatus: %d}", new Object[]{Integer.valueOf(checkType), Integer.valueOf(serviceStatus)}));
    }

    public static void reportRemindType(int protocolType, String pkgName, int remindType, int sendResult, int costTime) {
        Locale locale = Locale.ROOT;
        report(100, String.format(locale, "{protocolType: %d, pkgName: %s, remindType: %d, sendResult: %d, costTime: %d}", new Object[]{Integer.valueOf(protocolType), pkgName, Integer.valueOf(remindType), Integer.valueOf(sendResult), Integer.valueOf(costTime)}));
    }

    public static void reportDisplayStatus(String displayName, int displayStatus, int displayWidth, int displayHeight, int displayDpi, int displayFps, int protocolType) {
        Locale locale = Locale.ROOT;
        report(66, String.format(locale, "{displayName: %s,displayStatus: %d,displayWidth: %d, displayHeight: %d,displayDpi: %d,displayFps: %d,protocolType: %d}", new Object[]{displayName, Integer.valueOf(displayStatus), Integer.valueOf(displayWidth), Integer.valueOf(displayHeight), Integer.valueOf(displayDpi), Integer.valueOf(displayFps), Integer.valueOf(protocolType)}));
    }

    public static void reportCarModelSearch(String carModel, int searchType) {
        // Gson writes quoted keys and quoted string values. For example, ("X", 2) becomes
        // {"carModel":"X","searchType":2}, unlike the format-based payloads.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("carModel", carModel);
        jsonObject.addProperty("searchType", Integer.valueOf(searchType));
        report(76, jsonObject.toString());
    }

    public static void reportTotals(int smartCabinTotal, int icceTotal, int galdeRaTotal) {
        Locale locale = Locale.ROOT;
        // Offset 80 becomes event id 990780080, with the three totals in the order given.
        report(80, String.format(locale, "{smartCabinTotal:%d, icceTotal:%d, galdeRaTotal:%d}", new Object[]{Integer.valueOf(smartCabinTotal), Integer.valueOf(icceTotal), Integer.valueOf(galdeRaTotal)}));
    }

    public static void reportAddressCount(int protocolType, String pkgName, int addrNum) {
        Locale locale = Locale.ROOT;
        report(104, String.format(locale, "{protocolType: %d, pkgName: %s, addrNum: %d}", new Object[]{Integer.valueOf(protocolType), pkgName, Integer.valueOf(addrNum)}));
    }

    // Event ids are passed relative to the base id 990780000
    public static void report(int eventIdOffset, String payload) {
        // Plain int addition. Offset 52, for example, gives 990780052, and the offsets used here
        // stay far from the int limit.
        int eventId = eventIdOffset + 990780000;
        // The payload is forwarded exactly as built. This line is the single exit point for every
        // reporting method except reportJumpPage.
        AutoServiceAgency.getInstance().reportEvent(eventId, payload);
    }

    public static void reportAppTotal(int appTotal, int pageLimit, int actionResult, int protocolType) {
        Locale locale = Locale.ROOT;
        report(62, String.format(locale, "{appTotal:%d, pageLimit: %d, actionResult:%d,protocolType:%d}", new Object[]{Integer.valueOf(appTotal), Integer.valueOf(pageLimit), Integer.valueOf(actionResult), Integer.valueOf(protocolType)}));
    }

    public static void reportDeviceOnline(String carDevCode, int onlineType, String productId) {
        Locale locale = Locale.ROOT;
        // Unlike reportChannelAction, an empty or null productId is not replaced with "-" here.
        report(53, String.format(locale, "{carDevCode: %s, onlineType: %d, productId: %s}", new Object[]{carDevCode, Integer.valueOf(onlineType), productId}));
    }

    public static void reportAddressSend(int protocolType, int addrNum, int sendResult, int costTime) {
        Locale locale = Locale.ROOT;
        report(105, String.format(locale, "{protocolType: %d, addrNum: %d, sendResult: %d, costTime: %d}", new Object[]{Integer.valueOf(protocolType), Integer.valueOf(addrNum), Integer.valueOf(sendResult), Integer.valueOf(costTime)}));
    }

    public static void reportAddressUserAction(int protocolType, int addrNum, int userAction) {
        Locale locale = Locale.ROOT;
        report(106, String.format(locale, "{protocolType: %d, addrNum: %d, userAction: %d}", new Object[]{Integer.valueOf(protocolType), Integer.valueOf(addrNum), Integer.valueOf(userAction)}));
    }

    public static void reportResponseResult(int protocolType, String pkgName, int responseResult, int costTime) {
        Locale locale = Locale.ROOT;
        report(103, String.format(locale, "{protocolType: %d, pkgName: %s, responseResult: %d, costTime: %d}", new Object[]{Integer.valueOf(protocolType), pkgName, Integer.valueOf(responseResult), Integer.valueOf(costTime)}));
    }

    public static void reportNotifyType(int protocolType, String pkgName, int notifyType) {
        Locale locale = Locale.ROOT;
        report(99, String.format(locale, "{protocolType: %d, pkgName: %s, notifyType: %d}", new Object[]{Integer.valueOf(protocolType), pkgName, Integer.valueOf(notifyType)}));
    }

    public static void reportMessageResponse(String messageId, int responseResult) {
        Locale locale = Locale.ROOT;
        report(60, String.format(locale, "{messageId: %s, responseResult:%d}", new Object[]{messageId, Integer.valueOf(responseResult)}));
    }

    public static void reportVirtualService(String virtualService, int serviceStatus) {
        // The null check only protects the bracket stripping. A null value still reaches
        // quoteValue, which turns it into "".
        if (virtualService != null) {
            // Every '[' and ']' is removed, not just those at the ends. For example, "[a, b]"
            // becomes a, b, which quoteValue then sends as "a, b" with quotes.
            if (virtualService.contains("[")) {
                virtualService = virtualService.replace("[", "");
            }
            if (virtualService.contains("]")) {
                virtualService = virtualService.replace("]", "");
            }
        }
        // This is the only payload apart from reportPreferredLanguage that quotes a string value.
        report(72, String.format(Locale.ROOT, "{virtualService: %s, serviceStatus: %d}", new Object[]{quoteValue(virtualService), Integer.valueOf(serviceStatus)}));
    }

    public static void reportSettingChange(int settingType, String pkgName, int enabled, int protocolType, int actionType) {
        Locale locale = Locale.ROOT;
        report(98, String.format(locale, "{settingType: %d, pkgName: %s, enabled: %d, protocolType: %d, actionType: %d}", new Object[]{Integer.valueOf(settingType), pkgName, Integer.valueOf(enabled), Integer.valueOf(protocolType), Integer.valueOf(actionType)}));
    }

    public static void reportDialogAction(int dialogType, int actionType, int actionResult, int protocolType) {
        Locale locale = Locale.ROOT;
        report(49, String.format(locale, "{dialogType: %d, actionType: %d,actionResult: %d,protocolType: %d}", new Object[]{Integer.valueOf(dialogType), Integer.valueOf(actionType), Integer.valueOf(actionResult), Integer.valueOf(protocolType)}));
    }

    public static void reportServiceType(String carModel, String serviceType) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("carModel", carModel);
        jsonObject.addProperty("serviceType", serviceType);
        // Offset 77 gives event id 990780077. As in reportCarModelSearch, both fields are written
        // as JSON strings.
        report(77, jsonObject.toString());
    }

    public static void reportFloatballStatus(int floatballStatus, int pageType) {
        Locale locale = Locale.ROOT;
        report(58, String.format(locale, "{floatballStatus: %d, pageType: %d}", new Object[]{Integer.valueOf(floatballStatus), Integer.valueOf(pageType)}));
    }

    public static void reportChannelData(String channelName, int actionType, int dataType, int actionResult, String productId) {
        Locale locale = Locale.ROOT;
        // productId is formatted raw, so null appears as null rather than the "-" used by
        // reportChannelAction.
        report(57, String.format(locale, "{channelName:%s, actionType: %d, dataType: %d, actionResult: %d, productId: %s}", new Object[]{channelName, Integer.valueOf(actionType), Integer.valueOf(dataType), Integer.valueOf(actionResult), productId}));
    }

    /**
     * Returns the value wrapped in double quotes after trimming it. For example, "  abc " becomes
     * "abc" with quotes, and null or "" becomes a pair of quotes with nothing inside.
     */
    public static String quoteValue(String value) {
        String trimmed = "";
        if (!TextUtils.isEmpty(value)) {
            trimmed = value.trim();
        }
        return String.format(Locale.ROOT, "\"%s\"", trimmed);
    }

    public static void reportServiceEnabled(int serviceType, int enabled, int protocolType, int actionType) {
        Locale locale = Locale.ROOT;
        // Offset 97 becomes event id 990780097, with four integer fields in the order given.
        report(97, String.format(locale, "{serviceType: %d, enabled: %d, protocolType: %d, actionType: %d}", new Object[]{Integer.valueOf(serviceType), Integer.valueOf(enabled), Integer.valueOf(protocolType), Integer.valueOf(actionType)}));
    }
}
