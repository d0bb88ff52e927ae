package datareport2;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hihonor.auto.AutoServiceAgency;
import com.hihonor.auto.utils.LogUtils;

import java.util.Locale;

/**
 * Each method formats its arguments into a JSON-like payload and passes it to report with an event
 * id offset. String arguments go in unquoted and unescaped unless they pass through quoteValue.
 */
public class SmartCabinDataReporter {
    public static void reportStatusReason(int i, int i2) {
        // Locale.ROOT keeps %d output free of locale digits and grouping, so the payload does not
        // change with the device language.
        Locale locale = Locale.ROOT;
        report(65, String.format(locale, "{serviceStatus: %d, statusReason: %d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}));
    }

    public static void reportUnbind(int i, int i2, long j, int i3) {
        Locale locale = Locale.ROOT;
        // costTime is narrowed from long to int, so values beyond Integer.MAX_VALUE wrap to a
        // different number.
        report(74, String.format(locale, "{unbindReason:%d, unbindResult:%d, costTime:%d, protocolType:%d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf((int) j), Integer.valueOf(i3)}));
    }

    public static void reportMessageAction(String str, int i, int i2) {
        Locale locale = Locale.ROOT;
        report(59, String.format(locale, "{messageId: %s, actionType: %d, actionResult: %d}", new Object[]{str, Integer.valueOf(i), Integer.valueOf(i2)}));
    }

    public static void reportStateChange(int i, int i2, long j, int i3) {
        Locale locale = Locale.ROOT;
        report(52, String.format(locale, "{previousState: %d, currentState: %d, costTime: %d, protocolType: %d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf((int) j), Integer.valueOf(i3)}));
    }

    public static void reportCarProdType(String str, int i) {
        Locale locale = Locale.ROOT;
        report(48, String.format(locale, "{carProdType:%s, protocolType:%d}", new Object[]{str, Integer.valueOf(i)}));
    }

    public static void reportPackageAction(String str, String str2, int i, int i2) {
        Locale locale = Locale.ROOT;
        report(67, String.format(locale, "{displayName: %s,packageName: %s,actionType: %d,actionResult:%d}", new Object[]{str, str2, Integer.valueOf(i), Integer.valueOf(i2)}));
    }

    public static void reportSendResult(int i, String str, int i2, int i3) {
        Locale locale = Locale.ROOT;
        report(102, String.format(locale, "{protocolType: %d, pkgName: %s, sendResult: %d, costTime: %d}", new Object[]{Integer.valueOf(i), str, Integer.valueOf(i2), Integer.valueOf(i3)}));
    }

    public static void reportDisplayAction(String str, String str2, int i, int i2, int i3, int i4) {
        Locale locale = Locale.ROOT;
        report(68, String.format(locale, "{displayName: %s,packageName: %s,displayWidth: %d,displayHeight: %d,actionType: %d,actionResult:%d}", new Object[]{str, str2, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}));
    }

    public static void reportServiceStart(int i, String str) {
        Locale locale = Locale.ROOT;
        report(47, String.format(locale, "{startType:%d, serviceName:%s}", new Object[]{Integer.valueOf(i), str}));
    }

    public static void reportAppChange(int i, String str, int i2, int i3) {
        Locale locale = Locale.ROOT;
        report(63, String.format(locale, "{appChangeType:%d, packageName: %s, actionResult:%d,protocolType:%d}", new Object[]{Integer.valueOf(i), str, Integer.valueOf(i2), Integer.valueOf(i3)}));
    }

    public static void reportPreferredLanguage(int i, String str, int i2, int i3, int i4, String str2) {
        Locale locale = Locale.ROOT;
        // modelId is wrapped in quotes by quoteValue, while preferredLang goes in bare.
        report(61, String.format(locale, "{preferredAppSize:%d, preferredLang: %s, userSettingStatus: %d, actionResult: %d, protocolType: %d, modelId: %s}", new Object[]{Integer.valueOf(i), str, Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), quoteValue(str2)}));
    }

    public static void reportActionResult(int i, int i2) {
        Locale locale = Locale.ROOT;
        report(51, String.format(locale, "{actionType: %d, actionResult: %d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}));
    }

    public static void reportChannelAction(String str, int i, int i2, String str2) {
        // A null or empty productId is sent as "-". reportDeviceOnline and reportChannelData pass
        // theirs through unchanged.
        if (TextUtils.isEmpty(str2)) {
            str2 = "-";
        }
        Locale locale = Locale.ROOT;
        report(55, String.format(locale, "{channelName:%s, actionType: %d, actionResult: %d, productId: %s}", new Object[]{str, Integer.valueOf(i), Integer.valueOf(i2), str2}));
    }

    public static void reportJumpPage(int i, int i2) {
        // This only writes a debug log line; no event is reported.
        LogUtils.logDebug("SmartCabinDataReporter", "reportJumpPage: " + String.format(Locale.ROOT, "{fromPage: %d, toPage: %d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}));
    }

    public static void reportCheckStatus(int i, int i2) {
        Locale locale = Locale.ROOT;
        report(50, String.format(locale, "{checkType: %d, serviceStatus: %d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}));
    }

    public static void reportRemindType(int i, String str, int i2, int i3, int i4) {
        Locale locale = Locale.ROOT;
        report(100, String.format(locale, "{protocolType: %d, pkgName: %s, remindType: %d, sendResult: %d, costTime: %d}", new Object[]{Integer.valueOf(i), str, Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}));
    }

    public static void reportDisplayStatus(String str, int i, int i2, int i3, int i4, int i5, int i6) {
        Locale locale = Locale.ROOT;
        report(66, String.format(locale, "{displayName: %s,displayStatus: %d,displayWidth: %d, displayHeight: %d,displayDpi: %d,displayFps: %d,protocolType: %d}", new Object[]{str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4), Integer.valueOf(i5), Integer.valueOf(i6)}));
    }

    public static void reportCarModelSearch(String str, int i) {
        // Gson builds this payload, so string values are quoted and escaped, unlike the
        // String.format payloads.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("carModel", str);
        jsonObject.addProperty("searchType", Integer.valueOf(i));
        report(76, jsonObject.toString());
    }

    public static void reportTotals(int i, int i2, int i3) {
        Locale locale = Locale.ROOT;
        report(80, String.format(locale, "{smartCabinTotal:%d, icceTotal:%d, galdeRaTotal:%d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}));
    }

    public static void reportAddressCount(int i, String str, int i2) {
        Locale locale = Locale.ROOT;
        report(104, String.format(locale, "{protocolType: %d, pkgName: %s, addrNum: %d}", new Object[]{Integer.valueOf(i), str, Integer.valueOf(i2)}));
    }

    // Event ids are passed relative to the base id 990780000
    public static void report(int i, String str) {
        // Example: report(65, ...) sends event id 990780065.
        int i2 = i + 990780000;
        AutoServiceAgency.getInstance().reportEvent(i2, str);
    }

    public static void reportAppTotal(int i, int i2, int i3, int i4) {
        Locale locale = Locale.ROOT;
        report(62, String.format(locale, "{appTotal:%d, pageLimit: %d, actionResult:%d,protocolType:%d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}));
    }

    public static void reportDeviceOnline(String str, int i, String str2) {
        Locale locale = Locale.ROOT;
        report(53, String.format(locale, "{carDevCode: %s, onlineType: %d, productId: %s}", new Object[]{str, Integer.valueOf(i), str2}));
    }

    public static void reportAddressSend(int i, int i2, int i3, int i4) {
        Locale locale = Locale.ROOT;
        report(105, String.format(locale, "{protocolType: %d, addrNum: %d, sendResult: %d, costTime: %d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}));
    }

    public static void reportAddressUserAction(int i, int i2, int i3) {
        Locale locale = Locale.ROOT;
        report(106, String.format(locale, "{protocolType: %d, addrNum: %d, userAction: %d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3)}));
    }

    public static void reportResponseResult(int i, String str, int i2, int i3) {
        Locale locale = Locale.ROOT;
        report(103, String.format(locale, "{protocolType: %d, pkgName: %s, responseResult: %d, costTime: %d}", new Object[]{Integer.valueOf(i), str, Integer.valueOf(i2), Integer.valueOf(i3)}));
    }

    public static void reportNotifyType(int i, String str, int i2) {
        Locale locale = Locale.ROOT;
        report(99, String.format(locale, "{protocolType: %d, pkgName: %s, notifyType: %d}", new Object[]{Integer.valueOf(i), str, Integer.valueOf(i2)}));
    }

    public static void reportMessageResponse(String str, int i) {
        Locale locale = Locale.ROOT;
        report(60, String.format(locale, "{messageId: %s, responseResult:%d}", new Object[]{str, Integer.valueOf(i)}));
    }

    public static void reportVirtualService(String str, int i) {
        // Brackets are stripped, so "[a, b]" becomes "a, b" before quoting. A null value skips
        // this step and quoteValue turns it into an empty quoted string.
        if (str != null) {
            if (str.contains("[")) {
                str = str.replace("[", "");
            }
            if (str.contains("]")) {
                str = str.replace("]", "");
            }
        }
        report(72, String.format(Locale.ROOT, "{virtualService: %s, serviceStatus: %d}", new Object[]{quoteValue(str), Integer.valueOf(i)}));
    }

    public static void reportSettingChange(int i, String str, int i2, int i3, int i4) {
        Locale locale = Locale.ROOT;
        report(98, String.format(locale, "{settingType: %d, pkgName: %s, enabled: %d, protocolType: %d, actionType: %d}", new Object[]{Integer.valueOf(i), str, Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}));
    }

    public static void reportDialogAction(int i, int i2, int i3, int i4) {
        Locale locale = Locale.ROOT;
        report(49, String.format(locale, "{dialogType: %d, actionType: %d,actionResult: %d,protocolType: %d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}));
    }

    public static void reportServiceType(String str, String str2) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("carModel", str);
        jsonObject.addProperty("serviceType", str2);
        report(77, jsonObject.toString());
    }

    public static void reportFloatballStatus(int i, int i2) {
        Locale locale = Locale.ROOT;
        report(58, String.format(locale, "{floatballStatus: %d, pageType: %d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2)}));
    }

    public static void reportChannelData(String str, int i, int i2, int i3, String str2) {
        Locale locale = Locale.ROOT;
        report(57, String.format(locale, "{channelName:%s, actionType: %d, dataType: %d, actionResult: %d, productId: %s}", new Object[]{str, Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), str2}));
    }

    /**
     * Null or empty input gives a pair of double quotes with nothing between them. Other input is
     * trimmed and then wrapped, so "  abc " becomes "\"abc\"". Quotes inside the value are not
     * escaped.
     */
    public static String quoteValue(String str) {
        String str2 = "";
        if (!TextUtils.isEmpty(str)) {
            str2 = str.trim();
        }
        return String.format(Locale.ROOT, "\"%s\"", str2);
    }

    public static void reportServiceEnabled(int i, int i2, int i3, int i4) {
        Locale locale = Locale.ROOT;
        report(97, String.format(locale, "{serviceType: %d, enabled: %d, protocolType: %d, actionType: %d}", new Object[]{Integer.valueOf(i), Integer.valueOf(i2), Integer.valueOf(i3), Integer.valueOf(i4)}));
    }
}
