/*
 * Turns connection, card, voice, app and device events into analytics reports. Most public static
 * methods format their arguments with String.format under Locale.ROOT into a brace-wrapped
 * key:value payload and pass it, with a small type number, to reportBigData, which adds a fixed
 * base to form the event ID and hands both to AutoServiceAgency. Many methods first compare their
 * protocol argument with DataReporterEnum.ProtocolTypeEnum.NONE and, on a match, only log an error
 * and send nothing. Text that may be empty or padded goes through quote. The nested enums map
 * named choices to the integers these payloads carry, and no state is kept between calls.
 */
package com.hihonor.auto.datareport.galdera;

import android.text.TextUtils;

import com.hihonor.auto.AutoServiceAgency;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.LogUtil;

import java.util.Locale;

/**
 * Every member is static and there are no fields, so callers use the class without an instance and
 * calls do not depend on each other or on any order.
 */
public class BigDataReporter {
    /**
     * Dock栏应用位置
     **/
    public enum DockAppPositionEnum {
        /**
         * The numbers match declaration order 0 to 4, but callers should read them through
         * toNumber rather than ordinal(), so that reordering the constants leaves the reported
         * values unchanged.
         */
        VOICE(0),
        MAP(1),
        GALDERA(2),
        CONTACT(3),
        HOME(4);

        /**
         * Set once in the constructor and returned unchanged by toNumber; this value is what
         * reaches a payload. The same pattern repeats in every enum below.
         */
        private final int num;

        DockAppPositionEnum(int number) {
            this.num = number;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * 车机断开方式枚举
     **/
    public enum DisconnectTypeEnum {
        /**
         * Numbering starts at 1, unlike the other enums here, so 0 is not a valid disconnect type.
         */
        SETTINGS_CARD(1), // 设置卡片断开
        SETTINGS_DETAIL(2), // 设置详情断开
        NOTIFICATION(3), // 状态栏通知断开
        CLOSE_SERVICE(4), // 关闭服务开关断开
        NO_RECONNECT(5), // 免再连接断开
        OTHER(6), // 其他方式断开
        /**
         * With the manual types at 1 to 6, the value 100 leaves 7 to 99 free for new types below
         * this limit.
         */
        MANUAL_DISCONNECT_MAX(100); // 自主断开上限值

        private final int num;

        DisconnectTypeEnum(int number) {
            this.num = number;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * 自主断开后，重新连接的方式枚举
     **/
    public enum BackConnectTypeEnum {
        /**
         * Numbering starts at 0. The two exception values sit after the user-driven ways, so a new
         * user-driven way cannot take 3 or 4.
         */
        NOTIFICATION(0), // 状态栏通知连接
        APP_POP_WINDOW(1), // app弹框连接
        AUTO(2), // 免操作连接
        GALDERA_EXCEPTION(3), // Carlife断开
        HONORAUTO_EXCEPTION(4); // 本应用断开

        private final int num;

        BackConnectTypeEnum(int number) {
            this.num = number;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * 进入车机的方式
     **/
    public enum EnterGaldeRaTypeEnum {
        /**
         * OTHER is not the highest value, because HONOR_TIPS follows it with 5. Code must not
         * treat the largest number as the catch-all.
         */
        NOTIFICATION(0), // 通知栏
        SETTING(1), // 设置卡片
        SHORTCUT(2), // 一碰直达
        GALDERA_RECOMMED_DIALOG(3), // carlife推荐弹窗
        OTHER(4), // 其它方式进车机
        HONOR_TIPS(5); // tips进Carlife通知栏再进车机

        private final int num;

        EnterGaldeRaTypeEnum(int number) {
            this.num = number;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * 服务状态
     *
     * @description: 服务状态统计
     **/
    public enum ServicesStatusEnum {
        /**
         * Only two states exist, 0 and 1, so a payload field built from this enum never holds any
         * other value.
         */
        AGREE(0),
        CANCEL(1);

        private final int num;

        ServicesStatusEnum(int number) {
            this.num = number;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * 车机屏幕类型
     **/
    public enum ScreenTypeEnum {
        /**
         * UNKNOWN_SCREEN takes 0, so a zero screen type reads as unknown rather than as a touch or
         * focus screen.
         */
        UNKNOWN_SCREEN(0),
        TOUCH_SCREEN(1),
        /**
         * The comma before the semicolon is legal Java and adds no constant.
         */
        FOCUS_SCREEN(2),;

        private final int num;

        ScreenTypeEnum(int number) {
            this.num = number;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * 用户操作的连接类型
     **/
    public enum UserOperationTypeEnum {
        /**
         * Values 0 to 3 follow declaration order; read them through toNumber like the other enums.
         */
        HOTSPOT(0), // 热点连接
        WLAN(1), // 无线上连接
        BLUETOOTH(2), // 蓝牙连接
        TETHER(3); // usb连接

        private final int num;

        UserOperationTypeEnum(int number) {
            this.num = number;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * Sent as type 6, so the event ID becomes 990780006. For example, actionType 3 gives the
     * payload {actionType:3}.
     */
    public static void reportActionOnly(int actionType) {
        reportBigData(6, String.format(Locale.ROOT, "{actionType:%d}", actionType));
    }

    /**
     * Type 119, sent with no protocol check, so every call produces a report.
     */
    public static void reportActionResult(int actionType, int actionResult, int connectType) {
        reportBigData(119,
                String.format(Locale.ROOT, "{protocolType:%d,actionType:%d,actionResult:%d}", actionType, actionResult,
                        connectType));
    }

    /**
     * packageName goes into the payload without quote, so surrounding spaces stay and
     * String.format writes a null as the text null.
     */
    public static void reportAddressResult(int protocolType, int addressType, String packageName, int actionResult) {
        reportBigData(116, String.format(Locale.ROOT,
                "{protocolType:%d,addressType:%d,naviPackageName:%s,actionResult:%d}", protocolType, addressType,
                packageName, actionResult));
    }

    /**
     * When protocolType equals NONE's number, the event is dropped after an error log. Any other
     * value, known or not, is sent. Later methods with the same check behave the same way.
     */
    public static void reportAddCarViewComplete(int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportAddCarViewComplete protocolType: " + protocolType);
            return;
        }
        reportBigData(32, String.format(Locale.ROOT, "{protocolType:%d}", protocolType));
    }

    /**
     * costTime is turned into text and passed through quote, so 250 becomes "250" with the quote
     * marks. The package and apiName values are inserted as they are.
     */
    public static void reportApiCall(String packageName, int apiVersion, String protocolName, String apiName,
            int apiResult, long costTime) {
        reportBigData(27, String.format(Locale.ROOT,
                "{package:%s,version:%d,service:%s,apiName:%s,result:%d,costTime:%s}", packageName, apiVersion,
                protocolName, apiName, apiResult, quote(String.valueOf(costTime))));
    }

    /**
     * enable is sent as 1 for true and 0 for false, after the NONE check.
     */
    public static void reportAppSwitcherChanged(int protocolType, String name, boolean enable, int actionType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportAppSwitcherChanged  protocolType: " + protocolType);
            return;
        }
        reportBigData(83, String.format(Locale.ROOT, "{protocolType:%d,pkgName:%s,enabled:%d, actionType:%d}",
                protocolType, name, enable ? 1 : 0, actionType));
    }

    /**
     * appUseCounts is written under the key type. This is sent only when protocolType is not NONE.
     */
    public static void reportAppUseCounts(int appUseCounts, int callState, String packageName, int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportAppUseCounts protocolType: " + protocolType);
            return;
        }
        reportBigData(33, String.format(Locale.ROOT, "{type:%d,callState:%d,package:%s,protocolType:%d}", appUseCounts,
                callState, packageName, protocolType));
    }

    /**
     * The long use time is quoted the same way as costTime in reportApiCall. For example, 1200
     * becomes "1200".
     */
    public static void reportAppUseTime(int protocolType, String packageName, long useTiem) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportAppUseTimeInMagic protocolType: " + protocolType);
            return;
        }
        reportBigData(82, String.format(Locale.ROOT, "{protocolType:%d,pkgName:%s,time:%s}", protocolType, packageName,
                quote(String.valueOf(useTiem))));
    }

    /**
     * This is the only path to AutoServiceAgency. The event ID is the type plus 990780000, so type
     * 15 gives 990780015. Callers in this class use types 1 to 146, giving IDs 990780001 to
     * 990780146. Neither the type nor the content is checked here, and empty content is passed on
     * as it is.
     */
    public static void reportBigData(int type, String reportContent) {
        // 事件ID为固定基数加上类型
        AutoServiceAgency.getInstance().reportEvent(type + 990780000, reportContent);
    }

    public static void reportBtConnectState(int protocolType, int connectState, int result, String errMsg,
            int connectType) {
        reportBigData(46, String.format(Locale.ROOT,
                "{type:%d, connectState:%d, supportLinkBack:%d, btDeviceType:%s, actionResult:%d}", protocolType,
                connectState, result, errMsg, connectType));
    }

    /**
     * Sent only when protocolType is not NONE. cardType is written under the key type.
     */
    public static void reportCardCallState(int cardType, int callStatus, int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportCardMenuClick protocolType: " + protocolType);
            return;
        }
        reportBigData(30, String.format(Locale.ROOT, "{type:%d,callState:%d,protocolType:%d}", cardType, callStatus,
                protocolType));
    }

    /**
     * vudid is inserted without quote, unlike the modelId in reportVidType. This method has no
     * protocol check.
     */
    public static void reportCardId(int connectType, int cardType, String vudid) {
        reportBigData(94, String.format(Locale.ROOT, "{protocolType:%d, type:%d, cardId:%s}", connectType, cardType,
                vudid));
    }

    /**
     * Sent only when protocolType is not NONE. The payload then carries just that protocol number.
     */
    public static void reportCardMenuClick(int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportCardMenuClick protocolType: " + protocolType);
            return;
        }
        reportBigData(29, String.format(Locale.ROOT, "{protocolType:%d}", protocolType));
    }

    /**
     * type is written under the key pageId. The report is sent only when protocolType is not NONE.
     */
    public static void reportCardNumber(int protocolType, int cardNum, int type) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportIncompatiblePopWindows protocolType: " + protocolType);
            return;
        }
        reportBigData(107, String.format(Locale.ROOT, "{protocolType:%d,cardNum:%d,pageId:%d}", protocolType, cardNum,
                type));
    }

    public static void reportCardPageAction(int protocolType, int status, int result, int cardNumber, int distance) {
        reportBigData(109, String.format(Locale.ROOT,
                "{protocolType:%d,cardId:%d,pageId:%d,actionType:%d,actionResult:%d}", protocolType, status, result,
                cardNumber, distance));
    }

    /**
     * There is no protocol check, so a NONE protocol is reported too.
     */
    public static void reportCardSlogan(int protocolType, int cardType, int sloganId, int queueId) {
        reportBigData(111, String.format(Locale.ROOT, "{protocolType:%d,cardType:%d,sloganId:%d,queueId:%d}",
                protocolType, cardType, sloganId, queueId));
    }

    /**
     * num fills cardId and type fills pageId. The report is skipped when protocolType is NONE.
     */
    public static void reportCardStartResult(int protocolType, int num, int type, int status) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportIncompatiblePopWindows protocolType: " + protocolType);
            return;
        }
        reportBigData(108, String.format(Locale.ROOT, "{protocolType:%d,cardId:%d,pageId:%d,startResult:%d}",
                protocolType, num, type, status));
    }

    /**
     * accountStatus is written under the key reason. This method has no protocol check.
     */
    public static void reportCardStatus(int protocolType, int status, int accountStatus) {
        reportBigData(114,
                String.format(Locale.ROOT, "{protocolType:%d,cardStatus:%d,reason:%d}", protocolType, status,
                        accountStatus));
    }

    /**
     * The template keeps a space after each comma and colon. For example, type 2 with protocol 1
     * gives {type:2, protocolType: 1}.
     */
    public static void reportCardType(int type, int protocolType) {
        reportBigData(28, String.format(Locale.ROOT, "{type:%d, protocolType: %d}", type, protocolType));
    }

    public static void reportCityAddress(int protocolType, String city, int lat, int lon, int type) {
        reportBigData(113, String.format(Locale.ROOT,
                "{protocolType:%d,city:%s,duration:%d,addressNum:%d,addressFlag:%d}", protocolType, city, lat, lon,
                type));
    }

    /**
     * The report is skipped when protocolType is NONE. Otherwise the boolean becomes an
     * actionResult value.
     */
    public static void reportConfigs(int protocolType, boolean migStatus) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportConfigs  protocolType: " + protocolType);
            return;
        }
        int action;
        // true maps to 0 and false to -1. This follows the 0 for success and -1 for failure
        // convention of the other actionResult fields in this class.
        if (migStatus) {
            action = 0;
        } else {
            action = -1;
        }
        reportBigData(85, String.format(Locale.ROOT, "{protocolType:%d,actionResult:%d}", protocolType, action));
    }

    /**
     * A connect request accepted from a car. Type 17 is the free number beside the connect result
     * and connect type events 15 and 16.
     */
    public static void reportConnectRequest(int protocolType, int connectType, String deviceKey, String modelId,
            int retryCount) {
        // Both strings pass through quote, so a null or empty deviceKey is sent as "" rather than
        // null.
        reportBigData(17, String.format(Locale.ROOT,
                "{protocolType:%d,connectType:%d,deviceKey:%s,modelId:%s,retryCount:%d}", protocolType, connectType,
                quote(deviceKey), quote(modelId), retryCount));
    }

    /**
     * connectTime is already text but is still quoted. A value of " 1500 " is trimmed and sent as
     * "1500".
     */
    public static void reportConnectResult(int connectResult, int connnecttype, String connectTime, int protocolType,
            int errorType, int connetStatus) {
        reportBigData(15, String.format(Locale.ROOT,
                "{connect:%d,type:%d,duration:%s,protocolType:%d,errType:%d,errReason:%d}", connectResult, connnecttype,
                quote(connectTime), protocolType, errorType, connetStatus));
    }

    /**
     * connected is inverted: true sends connectState 0 and false sends 1. isSuccess gives 0 for
     * success and -1 for failure. For example, connected true, way 2 and success give
     * {protocolType:p,connectState:0,deviceType:2, actionResult:0}.
     */
    public static void reportConnectStatusToMagic(int protocolType, boolean connected, int connectWay,
            boolean isSuccess) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportConnectStatusToMagic  protocolType: " + protocolType);
            return;
        }
        reportBigData(84, String.format(Locale.ROOT, "{protocolType:%d,connectState:%d,deviceType:%d, actionResult:%d}",
                protocolType, !connected ? 1 : 0, connectWay, isSuccess ? 0 : -1));
    }

    /**
     * This is the guarded sender for type 16, and reportConnectTypeDefault routes through it.
     */
    public static void reportConnectType(int connectType, int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportConnectType protocolType: " + protocolType);
            return;
        }
        reportBigData(16, String.format(Locale.ROOT, "{type:%d, protocolType: %d}", connectType, protocolType));
    }

    /**
     * The protocol is fixed to GALDERA, and the call still passes through the NONE check in
     * reportConnectType.
     */
    public static void reportConnectTypeDefault(int connectType) {
        reportConnectType(connectType, DataReporterEnum.ProtocolTypeEnum.GALDERA.toNumber());
    }

    /**
     * All three flags are inverted, so true becomes 0. For example, connected true, host false and
     * clint true give {connected:0,configured:1,hostConnected:0}.
     */
    public static void reportConnectionState(boolean connected, boolean host, boolean clint) {
        reportBigData(89, String.format(Locale.ROOT, "{connected:%d,configured:%d,hostConnected:%d}", !connected ? 1 : 0,
                !host ? 1 : 0, !clint ? 1 : 0));
    }

    /**
     * Sent as type 118 with no protocol check. The counts are written as they are given.
     */
    public static void reportContactStats(int protocolType, int contactNum, int noAvatarNum) {
        reportBigData(118, String.format(Locale.ROOT, "{protocolType:%d,contactNum:%d,noAvatarNum:%d}", protocolType,
                contactNum, noAvatarNum));
    }

    /**
     * The name, model and transport strings are quoted, which turns null into "". The five integer
     * values are written as plain numbers.
     */
    public static void reportDeviceInfo(int protocolType, String deviceName, int width, int height, int density,
            String deviceVersion, String transport, int flags, int bitrate) {
        reportBigData(93, String.format(Locale.ROOT,
                "{protocolType:%d,brandName:%s, screenWidth:%d, screenHeight:%d, screenDpi:%d, modelId:%s, deviceType:%s, connectAbility:%d, deviceCapability:%d}",
                protocolType, quote(deviceName), width, height, density, quote(deviceVersion), quote(transport), flags,
                bitrate));
    }

    /**
     * A car device read from a deep link (QR code). The strings are quoted. Type 18 is the free
     * number beside the connect type events 19 and 20.
     */
    public static void reportDeepLinkDevice(int protocolType, int connectType, String deviceName, String modelId,
            String deviceId) {
        reportBigData(18, String.format(Locale.ROOT,
                "{protocolType:%d,connectType:%d,deviceName:%s,modelId:%s,deviceId:%s}", protocolType, connectType,
                quote(deviceName), quote(modelId), quote(deviceId)));
    }

    /**
     * name is inserted unquoted. The report is skipped when protocolType is NONE;
     * reportPackagePosition uses the same payload shape but has no such check.
     */
    public static void reportDockAppUse(String name, int sourceCount, int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportDockAppUseCounts protocolType: " + protocolType);
            return;
        }
        reportBigData(35,
                String.format(Locale.ROOT, "{package:%s,position:%d,protocolType:%d}", name, sourceCount, protocolType));
    }

    /**
     * This is the only payload with quoted keys. Its values are wrapped in quote marks by the
     * template itself, not by quote, so they are not trimmed and a null becomes "null".
     */
    public static void reportDpi(int protocolType, String modelId, String packageName, String dpi) {
        reportBigData(145, String.format(Locale.ROOT,
                "{\"protocolType\": %d, \"modelId\": \"%s\", \"packageName\": \"%s\", \"dpi\": \"%s\"}", protocolType,
                modelId, packageName, dpi));
    }

    /**
     * These senders carry an empty payload. reportBigData still forwards the event, so only the
     * event ID carries meaning.
     */
    public static void reportEmptyEvent22() {
        reportBigData(22, "");
    }

    public static void reportEmptyEvent42() {
        reportBigData(42, "");
    }

    public static void reportEmptyEvent43() {
        reportBigData(43, "");
    }

    public static void reportEmptyEvent44() {
        reportBigData(44, "");
    }

    /**
     * Same as the other empty events, with type 90 giving 990780090.
     */
    public static void reportEmptyEvent90() {
        reportBigData(90, "");
    }

    /**
     * A client bound the capability service. Type 47 is the free number after the last
     * connection event.
     */
    public static void reportServiceBound() {
        reportBigData(47, "");
    }

    /**
     * The single argument is written under the key enterType, not protocolType.
     */
    public static void reportEnterType(int protocolType) {
        reportBigData(4, String.format(Locale.ROOT, "{enterType:%d}", protocolType));
    }

    public static void reportFailureStep(int protocolType, int reason, String vudid, String vcid, int queueId,
            int sloganId) {
        reportBigData(141, String.format(Locale.ROOT,
                "{protocolType:%d, type:%d, modelId:%s, carModel:%s, failureCount:%d, failureStep:%d}", protocolType,
                reason, vudid, vcid, queueId, sloganId));
    }

    /**
     * Sent as type 26 only when protocolType is not NONE.
     */
    public static void reportFastConnectStatus(int actionType, int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportFastConnuteStatus protocolType: " + protocolType);
            return;
        }
        reportBigData(26, String.format(Locale.ROOT, "{actionType:%d, protocolType:%d}", actionType, protocolType));
    }

    public static void reportFeatureAction(int protocolType, int featureType, int actionType, int actionResult,
            int connectType) {
        reportBigData(117,
                String.format(Locale.ROOT, "{protocolType:%d,featureId:%d,pageId:%d,actionType:%d,actionResult:%d}",
                        protocolType, featureType, actionType, actionResult, connectType));
    }

    /**
     * reportContent is trimmed and quoted, so a null info field is sent as "".
     */
    public static void reportInfo(int protocolType, int type, String reportContent) {
        reportBigData(39,
                String.format(Locale.ROOT, "{protocol:%d,type:%d, info:%s }", protocolType, type, quote(reportContent)));
    }

    /**
     * Joins the three values with a pipe before quoting. For example, versionName 1.2, versionCode
     * 12 and package a.b give info:"1.2|12|a.b". A null name appears as the text null inside that
     * string.
     */
    public static void reportInfoCombined(int protocolType, int type, String packageName, String versionName,
            int versionCode) {
        reportInfo(protocolType, type, versionName + "|" + String.valueOf(versionCode) + "|" + packageName);
    }

    /**
     * keyCode is a String inserted unquoted. This method has no protocol check.
     */
    public static void reportKeyCode(int protocolType, String keyCode) {
        reportBigData(96, String.format(Locale.ROOT, "{protocolType:%d, KeyCode:%s}", protocolType, keyCode));
    }

    /**
     * Both integers are written as they are, as type 24.
     */
    public static void reportLinkType(int status, int linkType) {
        reportBigData(24, String.format(Locale.ROOT, "{type:%d,linkType:%d}", status, linkType));
    }

    /**
     * source is written under the key type. The report is skipped when protocolType is NONE.
     */
    public static void reportMusicSource(String packageName, int source, int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportMusicSource protocolType: " + protocolType);
            return;
        }
        reportBigData(25, String.format(Locale.ROOT, "{package:%s,type:%d,protocolType:%d}", packageName, source,
                protocolType));
    }

    /**
     * nodeName is inserted as it is, with no trimming or quoting.
     */
    public static void reportNodeName(String nodeName) {
        reportBigData(92, String.format(Locale.ROOT, "{nodeName:%s}", nodeName));
    }

    public static void reportPackageAction(String packageName, int connectType, int errType) {
        reportBigData(2, String.format(Locale.ROOT, "{package:%s,action:%d,protocolType:%d}", packageName, connectType,
                errType));
    }

    public static void reportPackageCardAction(int protocolType, String packageName, int cardType, int cardId, int id,
            int num) {
        reportBigData(112, String.format(Locale.ROOT,
                "{protocolType:%d,packageName:%s,cardType:%d,queueId:%d,actionType:%d,actionResult:%d}", protocolType,
                packageName, cardType, cardId, id, num));
    }

    /**
     * Type 1 has the same payload shape as reportDockAppUse (type 35) but no NONE check, so a NONE
     * protocol is reported here.
     */
    public static void reportPackagePosition(String packageName, int sourceCount, int protocolType) {
        reportBigData(1, String.format(Locale.ROOT, "{package:%s,position:%d,protocolType:%d}", packageName,
                sourceCount, protocolType));
    }

    /**
     * Two checks run in order. An empty or null package or version string stops the call first,
     * then versionName, which holds the protocol number, is compared with NONE.
     */
    public static void reportPackageVersion(String packageName, String versionCode, int versionName) {
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(versionCode)) {
            LogUtil.logError("AutoReporter", "fail to reportIncompatiblePopWindows ");
            return;
        }
        if (versionName == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportIncompatiblePopWindows protocolType: " + versionName);
            return;
        }
        // The version text is quoted. For example, package a.b, version 3.0 and protocol 1 give
        // {package:a.b,version:"3.0",protocolType:1}.
        reportBigData(5,
                String.format(Locale.ROOT, "{package:%s,version:%s,protocolType:%d}", packageName, quote(versionCode),
                        versionName));
    }

    public static void reportProtocolPackage(String name, String connectType, String connnecttype, String errorType,
            String connetStatus) {
        reportBigData(41,
                String.format(Locale.ROOT, "{protocolpkgname:%s,protocolclassname:%s, pkgname:%s ,classname:%s,version:%s}",
                        name, connectType, connnecttype, errorType, connetStatus));
    }

    /**
     * The single argument is written under the key protocolType.
     */
    public static void reportProtocolType(int connectType) {
        reportBigData(31, String.format(Locale.ROOT, "{protocolType:%d}", connectType));
    }

    /**
     * Makes a text value safe to place in a payload as one quoted field.
     */
    public static String quote(String content) {
        // Replacing null or empty with an empty string lets trim run without a null dereference,
        // so quote(null) returns a pair of quote marks.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // trim removes only leading and trailing whitespace. For example, " abc " becomes "abc"
        // with the quote marks.
        return String.format(Locale.ROOT, "\"%s\"", content.trim());
    }

    /**
     * The content is forwarded unformatted, so the caller must supply the whole payload. Type 21
     * gives event 990780021.
     */
    public static void reportRaw(String keyCode) {
        reportBigData(21, keyCode);
    }

    /**
     * Same as reportRaw but with type 146, the highest type used here.
     */
    public static void reportRawEvent(String keyCode) {
        reportBigData(146, keyCode);
    }

    public static void reportRecommendConnectType(int recommendType, int connectType, int actualConnectType) {
        reportBigData(128,
                String.format(Locale.ROOT, "{protocolType:%d, recommendConnectType:%d, userSelectedConnectType:%d}",
                        recommendType, connectType, actualConnectType));
    }

    public static void reportResult(int status) {
        reportBigData(40, String.format(Locale.ROOT, "{result:%d}", status));
    }

    /**
     * Types 7 and 8 share one template and differ only in the event ID.
     */
    public static void reportSceneAction(int sceneType, int actionType) {
        reportBigData(7, String.format(Locale.ROOT, "{actionType:%d, sceneType:%d}", sceneType, actionType));
    }

    public static void reportSceneType(int sceneType, int actionType) {
        reportBigData(8, String.format(Locale.ROOT, "{actionType:%d, sceneType:%d}", sceneType, actionType));
    }

    /**
     * status is a ServicesStatusEnum value (agreement accepted or withdrawn); type names the page
     * it happened on. Type 14 is the free number in the service event block.
     */
    public static void reportServicesStatus(int status, int type) {
        reportBigData(14, String.format(Locale.ROOT, "{status:%d, type:%d}", status, type));
    }

    public static void reportScreenInfo(int width, int height, int density, int rotation, String displayVersion,
            int orientation) {
        reportBigData(45,
                String.format(Locale.ROOT, "{width:%d,height:%d,dpi:%d,fps:%d,modelId:%s,type:%d}", width, height,
                        density, rotation, quote(displayVersion), orientation));
    }

    /**
     * Type 3. Both integers are written as they are.
     */
    public static void reportShortcut(int shortcutType, int shortcutTips) {
        reportBigData(3,
                String.format(Locale.ROOT, "{shortcutType:%d,repeatRequest:%d}", shortcutType, shortcutTips));
    }

    /**
     * The report is skipped when protocolType is NONE. isSuccess maps to 0 for success and -1 for
     * failure, and the display size is written as given.
     */
    public static void reportStartAppResult(int protocolType, String packageName, int reason, int displayId, int width,
            int height, boolean isSuccess) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportStartAppInMagic  protocolType: " + protocolType);
            return;
        }
        reportBigData(88, String.format(Locale.ROOT,
                "{protocolType:%d,pkgName:%s,reason:%d,displayId:%d,displayWidth:%d,displayHeight:%d,actionResult:%d}",
                protocolType, packageName, reason, displayId, width, height, isSuccess ? 0 : -1));
    }

    /**
     * status becomes 1 or 0 and isSuccess becomes 0 or -1. The report is skipped when protocolType
     * is NONE.
     */
    public static void reportSwitcherChangedToMagic(int protocolType, String packageName, boolean status,
            boolean isSuccess) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportSwitcherChangedToMagic  protocolType: " + protocolType);
            return;
        }
        reportBigData(86, String.format(Locale.ROOT, "{protocolType:%d,pkgName:%s,enabled:%d, actionResult:%d}",
                protocolType, packageName, status ? 1 : 0, isSuccess ? 0 : -1));
    }

    /**
     * versionName holds the protocol number and is the only value checked. Unlike
     * reportPackageVersion, an empty versionCode is still sent, as "".
     */
    public static void reportThirdAppUseTime(String packageName, String versionCode, long useTime, int versionName) {
        if (versionName == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportThirdAppUseTime protocolType: " + versionName);
            return;
        }
        reportBigData(34, String.format(Locale.ROOT, "{package:%s,version:%s,time:%s,protocolType:%d}", packageName,
                quote(versionCode), quote(String.valueOf(useTime)), versionName));
    }

    /**
     * Types 19 and 20 send the same single-field payload. Only the event ID tells them apart.
     */
    public static void reportType(int connectType) {
        reportBigData(19, String.format(Locale.ROOT, "{type:%d}", connectType));
    }

    /**
     * The protocol is fixed to GALDERA. The report is sent with type 23 and no NONE check.
     */
    public static void reportTypeGaldera(int connectType) {
        reportTypeWithProtocol(connectType, DataReporterEnum.ProtocolTypeEnum.GALDERA.toNumber());
    }

    public static void reportTypeOnly(int connectType) {
        reportBigData(20, String.format(Locale.ROOT, "{type:%d}", connectType));
    }

    /**
     * Type 23 is sent without a NONE check, and reportTypeGaldera reaches it with a fixed
     * protocol.
     */
    public static void reportTypeWithProtocol(int connectType, int protocolType) {
        reportBigData(23, String.format(Locale.ROOT, "{type:%d, protocolType: %d}", connectType, protocolType));
    }

    /**
     * Type 115. All three integers are written as they are.
     */
    public static void reportTypedAction(int protocolType, int actionType, int actionResult) {
        reportBigData(115, String.format(Locale.ROOT, "{protocolType:%d,actionType:%d,actionResult:%d}", protocolType,
                actionType, actionResult));
    }

    /**
     * vcid is trimmed and quoted, and vcidVersion is written under the key TYPE.
     */
    public static void reportVcid(String vcid, int vcidVersion) {
        reportBigData(38, String.format(Locale.ROOT, "{VCID:%s, TYPE:%d}", quote(vcid), vcidVersion));
    }

    /**
     * vid is quoted, so a null vid is sent as "". vidReason is written under the key type.
     */
    public static void reportVidType(int protocolType, int vidReason, String vid, int status) {
        reportBigData(140, String.format(Locale.ROOT, "{protocolType:%d,type:%d,modelId:%s,vidType:%d}", protocolType,
                vidReason, quote(vid), status));
    }

    /**
     * connectType is written under the key service. The report is skipped when protocolType is
     * NONE.
     */
    public static void reportVoiceControlFunction(int connectType, int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportVoiceControlFunction protocolType: " + protocolType);
            return;
        }
        reportBigData(10, String.format(Locale.ROOT, "{service:%d,protocolType:%d}", connectType, protocolType));
    }

    /**
     * secondTime is written under the key type. The report is skipped when protocolType is NONE.
     */
    public static void reportVoiceServiceCount(int secondTime, int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportActiveVoiceServicesCounts protocolType: " + protocolType);
            return;
        }
        reportBigData(13, String.format(Locale.ROOT, "{type:%d, protocolType: %d}", secondTime, protocolType));
    }

    /**
     * keyCode is written unquoted under the key app. The report is skipped when protocolType is
     * NONE.
     */
    public static void reportVoiceStartAppStatus(String keyCode, int appStatus, int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportVoiceStartAppStatus protocolType: " + protocolType);
            return;
        }
        reportBigData(11, String.format(Locale.ROOT, "{app:%s,result:%d,protocolType:%d}", keyCode, appStatus,
                protocolType));
    }

    /**
     * The argument is written under the key type. This method has no protocol check.
     */
    public static void reportVoiceType(int protocolType) {
        reportBigData(12, String.format(Locale.ROOT, "{type:%d}", protocolType));
    }

    /**
     * Type 9 is sent only when protocolType is not NONE.
     */
    public static void reportVoiceUse(int connectType, int protocolType) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportVoiceUse protocolType: " + protocolType);
            return;
        }
        reportBigData(9, String.format(Locale.ROOT, "{type:%d, protocolType: %d}", connectType, protocolType));
    }

    /**
     * Both vudid and the time are quoted. For example, time 30 becomes "30".
     */
    public static void reportVudidResult(String vudid, int vudidResult, int type, long time) {
        reportBigData(37, String.format(Locale.ROOT, "{VUDID:%s,TYPE:%d,RESULT:%d,TIME:%s}", quote(vudid), vudidResult, type,
                quote(String.valueOf(time))));
    }

    /**
     * vudid goes in as it is here, while reportVudidResult quotes it. Only the time is quoted.
     */
    public static void reportVudidTime(String vudid, long time) {
        reportBigData(36, String.format(Locale.ROOT, "{VUDID:%s,TIME:%s}", vudid, quote(String.valueOf(time))));
    }

    /**
     * isSuccess maps to 0 or -1. The report is skipped when protocolType is NONE.
     */
    public static void reportWallpaperChangedToMagic(int protocolType, boolean isSuccess) {
        if (protocolType == DataReporterEnum.ProtocolTypeEnum.NONE.toNumber()) {
            LogUtil.logError("AutoReporter", "fail to reportWallPaperChangedToMagic  protocolType: " + protocolType);
            return;
        }
        reportBigData(87, String.format(Locale.ROOT, "{protocolType:%d,actionResult:%d}", protocolType,
                isSuccess ? 0 : -1));
    }

    /**
     * modelId is inserted unquoted. Type 139 gives event 990780139.
     */
    public static void reportModelAction(int protocolType, String modelId, int action) {
        reportBigData(139,
                String.format(Locale.ROOT, "{protocolType: %d, modelId: %s, actionType: %d}", protocolType, modelId,
                        action));
    }
}
