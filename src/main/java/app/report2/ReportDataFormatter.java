/*
 * Turns app events into brace-wrapped key:value strings and hands each to AutoServiceAgency under
 * an event ID of 990780000 plus a small per-method number. Every helper formats with Locale.ROOT,
 * so digits stay ASCII whatever the device language, and then calls report. String fields passed
 * through quote arrive trimmed and double-quoted, while some other string fields are inserted as
 * given.
 */
package app.report2;

import android.text.TextUtils;

import com.hihonor.auto.AutoServiceAgency;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 封装并记录对应埋点数据内容。
 */
public class ReportDataFormatter {
    /**
     * Example: reportEnterTypeLong(3) sends {enterType:3} under ID 990780125.
     */
    public static void reportEnterTypeLong(long enterType) {
        report(125, String.format(Locale.ROOT, "{enterType:%d}", enterType));
    }

    /**
     * Example: reportGainType(2) sends {gainType:2} under ID 990780120.
     */
    public static void reportGainType(int gainType) {
        report(120, String.format(Locale.ROOT, "{gainType:%d}", gainType));
    }

    public static void reportEnterTypeStart(int enterType) {
        report(121, String.format(Locale.ROOT, "{enterType:%d}", enterType));
    }

    public static void reportEnterTypeStop(int enterType) {
        report(122, String.format(Locale.ROOT, "{enterType:%d}", enterType));
    }

    public static void reportEnterDuration(long enterTime, int useDuration) {
        // A new SimpleDateFormat per call, since that class keeps mutable state and is not
        // thread-safe; it reads enterTime as epoch milliseconds and formats it in the device
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        // Only the enterTime key and value carry escaped double quotes; useDuration and its value
        // do not.
        report(123, String.format(Locale.ROOT, "{\"enterTime\":\"%s\",useDuration:%d}", sdf.format(new Date(enterTime)), useDuration));
    }

    public static void reportFloatBallStatus(int floatBallStatus, String pkgName, int appStatus, int protocol) {
        // pkgName goes in as given, without quote, so a null name appears as the text null.
        report(101, String.format(Locale.ROOT, "{floatBallStatus: %d, pkgName: %s, appStatus: %d,protocolType:%d}", floatBallStatus,
            pkgName, appStatus, protocol));
    }

    public static void reportPageSwitch(int fromPage, int toPage) {
        report(75, String.format(Locale.ROOT, "{fromPage: %d, toPage: %d}", fromPage, toPage));
    }

    public static void reportActionStatus(int actionType, String packageName, int status, int protocolType) {
        report(64, String.format(Locale.ROOT, "{actionType:%d, packageName:%s, carStatus:%d, protocolType:%d}", actionType, packageName,
            status, protocolType));
    }

    public static void reportBtStartMode(int startMode, String btConnected, String btDevType) {
        // btConnected is quoted and trimmed, but btDevType is inserted as given.
        report(132, String.format(Locale.ROOT, "{startMode:%d,btConnected:%s,btDevType:%s}", startMode, quote(btConnected), btDevType));
    }

    public static void reportBtDevice(int actionType, int addType, int actionResult, int btDevNum) {
        report(131, String.format(Locale.ROOT, "{actionType:%d,addType:%d,actionResult:%d,btDevNum:%d}",
            actionType, addType, actionResult, btDevNum));
    }

    public static void reportMapApp(String currentMapApp, String toMapApp, int mapAppStatus) {
        // Both map app names pass through quote, so null or empty names become "".
        report(130, String.format(Locale.ROOT, "{currentMapApp:%s,toMapApp:%s,mapAppStatus:%d}", quote(currentMapApp),
                quote(toMapApp), mapAppStatus));
    }

    public static void reportIssue(int protocolType, int issueType, String modelId) {
        report(136, String.format(Locale.ROOT, "{protocolType: %d, issueType: %d, modelId: %s}", protocolType, issueType, quote(modelId)));
    }

    public static void reportCastConfig(String modelId, String castConfig, int configType, int type) {
        report(137, String.format(Locale.ROOT, "{modelId: %s, castConfig: %s, configType: %d, type: %d}", quote(modelId),
                quote(castConfig), configType, type));
    }

    public static void reportModelAction(String modelId, int actionType, String castConfig, int type) {
        report(138, String.format(Locale.ROOT, "{modelId: %s, actionType: %d, castConfig: %s,type:%d}",
            quote(modelId), actionType, quote(castConfig), type));
    }

    public static void reportProtocolAction(int protocolType, int actionType, int actionResult) {
        report(127, String.format(Locale.ROOT, "{protocolType:%d, actionType:%d, actionResult:%d}",
            protocolType, actionType, actionResult));
    }

    public static void reportProtocolPackage(int protocolType, String packageName) {
        // packageName is inserted without quote, unlike modelId in the neighbouring helpers.
        report(134, String.format(Locale.ROOT, "{protocolType: %d, packageName: %s}", protocolType, packageName));
    }

    public static void reportAudioPolicy(int virtualAudio, int virtualChannel, int audioType, String audioSource) {
        // audioSource is wrapped by the literal quotes in the pattern rather than by quote, so it
        // is not trimmed and null becomes "null".
        report(126, String.format(Locale.ROOT, "{virtualAudio:%d, multiAudioChannel:%d, audioPolicyType:%d, audioPolicyInfo:\"%s\"}",
            virtualAudio, virtualChannel, audioType, audioSource));
    }

    public static void reportDialogAction(int dialogType, int actionType, int actionResult, int protocolType, int reminderStatus) {
        report(135, String.format(Locale.ROOT, "{dialogType:%d,actionType:%d,actionResult:%d,protocolType:%d,reminderStatus:%d}", dialogType,
            actionType, actionResult, protocolType, reminderStatus));
    }

    public static void reportAutoPilot(int protocolType, int autoPilotSetting, int autoPilotStatus) {
        report(129, String.format(Locale.ROOT, "{protocolType:%d, autoPilotSetting:%d, autoPilotStatus:%d}", protocolType, autoPilotSetting,
            autoPilotStatus));
    }

    public static void reportDesktopMode(int protocolType, String modelId, int carSupportedDesktopMode, int userSelectedDesktopMode,
                                         int actualShowDesktopMode) {
        // The pattern is split over two literals joined with +, and the five arguments fill its
        // five placeholders in order.
        report(142, String.format(Locale.ROOT, "{protocolType: %d, modelId: %s, carSupportedDesktopMode: %d, userSelectedDesktopMode:%d,"
            + "actualShowDesktopMode:%d}", protocolType, quote(modelId), carSupportedDesktopMode, userSelectedDesktopMode, actualShowDesktopMode));
    }

    public static void reportKeyCode(int protocolType, String modelId, String keyCode) {
        report(143, String.format(Locale.ROOT, "{protocolType: %d, modelId: %s, keyCode: %s}", protocolType, quote(modelId), quote(keyCode)));
    }

    public static void reportActionInfo(int protocolType, String modelId, int actionType, String actionInfo) {
        report(144, String.format(Locale.ROOT, "{protocolType: %d, modelId: %s,actionType: %d, actionInfo: %s}", protocolType, quote(modelId),
            actionType, quote(actionInfo)));
    }

    /**
     * 上报埋点内容。
     *
     * @param eventId 事件序号，上报时加上基础事件ID。
     * @param content 埋点内容。
     */
    public static void report(int eventId, String content) {
        // Adds the base to the short number, so 142 becomes 990780142.
        AutoServiceAgency.getInstance().reportEvent(eventId + 990780000, content);
    }

    public static String quote(String value) {
        // Null and empty both become "", and other values are trimmed first, so "  abc " comes out
        // as "abc" in quotes.
        if (TextUtils.isEmpty(value)) {
            value = "";
        }
        return String.format(Locale.ROOT, "\"%s\"", value.trim());
    }
}
