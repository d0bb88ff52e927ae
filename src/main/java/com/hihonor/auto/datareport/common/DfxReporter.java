/*
 * Turns each failure case into a numeric event ID plus a small brace-wrapped key:value text
 * payload, and hands both to reportEvent, which forwards them to the AutoServiceAgency singleton
 * through reportEventOnce. Each report method logs an "enter" line under the shared
 * "HonorAuto-DfxReporter:" tag, formats its arguments with Locale.ROOT and calls reportEvent. No
 * method keeps state, so calls can come in any order and from any caller. The nested enums hold
 * int codes whose toNumber values fit the int parameters; the report methods themselves accept
 * only plain ints.
 */
package com.hihonor.auto.datareport.common;

import com.hihonor.auto.AutoServiceAgency;
import com.hihonor.auto.utils.LogUtils;

import java.util.Locale;

public class DfxReporter {
    /**
     * Locale.ROOT keeps %d output in ASCII digits whatever the device locale is, so protocolType 2
     * and errorCode -1 always give "{protocolType:2,errorCode:-1}".
     */
    public static void reportWakeupEngineInitError(int protocolType, int errorCode) {
        // Report wakeup engine initialization error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportWakeupEngineInitError enter");
        reportEvent(953907000,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * The voice events use IDs 953907000 to 953907004, but not in the order of the methods: the
     * TTS speak error is 953907002 and the recording error is 953907004.
     */
    public static void reportTtsEngineInitError(int protocolType, int errorCode) {
        // Report text-to-speech engine initialization error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportTtsengineInitError enter");
        reportEvent(953907001,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * Recording failures take the highest ID of the voice group, 953907004.
     */
    public static void reportVoiceRecordError(int protocolType, int errorCode) {
        // Report voice recording error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportVoiceRecordError enter");
        reportEvent(953907004,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    public static void reportTtsSpeakError(int protocolType, int errorCode) {
        // Report text-to-speech speak error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportTtsSpeakError enter");
        reportEvent(953907002,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * This payload puts a space after each comma, and exStr goes in unquoted and unescaped; a null
     * exStr prints as "null", so protocolType 1, errorCode 3 and intent "play" give
     * "{protocolType:1, errorCode:3, intent:play}".
     */
    public static void reportVoiceActionError(int protocolType, int errorCode, String exStr) {
        // Report voice action error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportVoiceActionError enter");
        reportEvent(953907003,
            String.format(Locale.ROOT, "{protocolType:%d, errorCode:%d, intent:%s}", protocolType, errorCode, exStr));
    }

    /**
     * The payload holds only the error code. Map and card events share IDs 953920000 to 953920005,
     * and reportClickYOYOWakeUpVoiceError further down uses 953920002 from the same range.
     */
    public static void reportMapCardInitError(int errorCode) {
        // Report map card initialization error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportMapCardInitError enter");
        reportEvent(953920000, String.format(Locale.ROOT, "{errorCode:%d}", errorCode));
    }

    /**
     * The cardType argument is written under the key cardId, so cardType 4 and errorCode -2 give
     * "{cardId:4,errorCode:-2}".
     */
    public static void reportAppCardInitError(int cardType, int errorCode) {
        // Report app card initialization error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportAppCardInitError enter");
        reportEvent(953920001,
            String.format(Locale.ROOT, "{cardId:%d,errorCode:%d}", cardType, errorCode));
    }

    /**
     * The payload carries the protocolType argument under the errorCode key, followed by the raw
     * package name, for example "{errorCode:1, packageName:com.example.map}".
     */
    public static void reportSwitchMapError(int protocolType, String packageName) {
        // Report map switch error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportSwitchMapError enter");
        reportEvent(953920003,
            String.format(Locale.ROOT, "{errorCode:%d, packageName:%s}", protocolType, packageName));
    }

    /**
     * The result value goes under the errorCode key, so a success shows as errorCode:0.
     */
    public static void reportAmapCommand(int protocolType, int result) {
        // Report the launch result of an Amap command; 0 is success, negative values are failures
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportAmapCommand enter");
        reportEvent(953920004,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, result));
    }

    /**
     * Uses 953920005, the last ID of the map and card group.
     */
    public static void reportMapUpdate(int protocolType, int errorCode) {
        // Report a map app whose version is too old and needs an update
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportMapUpdate enter");
        reportEvent(953920005,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * 953900301 is the only ID in this class from its range.
     */
    public static void reportDeleteDeviceError(int protocolType, int errorCode) {
        // Report device deletion error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportDeleteDeviceError enter");
        reportEvent(953900301,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * Recommendation card events use 953918000 for address, 953918001 for media, 953918002 for
     * starting navigation from the address card and 953918003 for user settings; the methods
     * appear in a different order from their IDs.
     */
    public static void reportRecommendAddressCardError(int protocolType, int errorCode) {
        // Report recommend address card error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportRecommendAddressCardError enter");
        reportEvent(953918000,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    public static void reportStartNaviOnAddressCardError(int protocolType, int errorCode) {
        // Report start navigation error event on address card
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportStartNaviOnAddressCardError enter");
        reportEvent(953918002,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    public static void reportRecommendMediaCardError(int protocolType, int errorCode) {
        // Report recommend media card error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportRecommendMediaCardError enter");
        reportEvent(953918001,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * The error code comes first here, unlike the methods that lead with protocolType, so the two
     * ints must be passed in that order or they land under the wrong keys.
     */
    public static void reportUserSettingError(int errorCode, int settingType) {
        // Report user settings error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportUserSettingError enter");
        reportEvent(953918003,
            String.format(Locale.ROOT, "{errorCode:%d, settingType:%d}", errorCode, settingType));
    }

    /**
     * Shares the 953906 range with reportYOYOCardListError (953906001) and reportOpenAppError
     * (953906002).
     */
    public static void reportDisplayCastError(int protocolType, int errorCode) {
        // Report display casting error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportDisplayCastError enter");
        reportEvent(953906000,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * DMSDP events use 953905000 for init, 953905001 for enabling and 953905002 for disabling.
     */
    public static void reportDmsdpInitError(int protocolType, int errorCode) {
        // Report DMSDP initialization error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportDmsdpInitError enter");
        reportEvent(953905000,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * The two string literals are joined before formatting, so the payload stays on one line, for
     * example "{protocolType:1,capabilitySet:3,errorCode:-2}".
     */
    public static void reportDmsdpEnableVirtualError(int protocolType, int capabilitySet, int errorCode) {
        // Report DMSDP enable virtual error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportDmsdpEnableVirtualError enter");
        reportEvent(953905001, String.format(Locale.ROOT, "{protocolType:%d,"
                + "capabilitySet:%d,errorCode:%d}", protocolType, capabilitySet, errorCode));
    }

    /**
     * Same three-field payload as the enable case; only the event ID differs.
     */
    public static void reportDmsdpDisableVirtualError(int protocolType, int capabilitySet, int errorCode) {
        // Report DMSDP disable virtual error event
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportDmsdpDisableVirtualError enter");
        reportEvent(953905002, String.format(Locale.ROOT, "{protocolType:%d,"
                + "capabilitySet:%d,errorCode:%d}", protocolType, capabilitySet, errorCode));
    }

    /**
     * Address dialog and new-address failures share the 953911 range, as 000 and 001.
     */
    public static void reportCarNotPopUpAddrDialogError(int protocolType, int errorCode) {
        // Report error event when car doesn't pop up address dialog
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportCarNotPopUpAddrDialogError enter");
        reportEvent(953911000,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    public static void reportNotShowNewAddressError(int protocolType, int errorCode) {
        // Report error event when new address is not shown
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportNotShowNewAddressError enter");
        reportEvent(953911001,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * App manager events use 953904000 for operations and 953904001 for reaching the download
     * page.
     */
    public static void reportAppManagerGoDownloadError(int protocolType, int errorCode) {
        // Report error event when app manager fails to access download page
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportAppManagerGoDownloadError enter");
        reportEvent(953904001,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * This payload puts a space after each comma and carries errorType between protocolType and
     * errorCode.
     */
    public static void reportAppManagerOperationError(int protocolType, int errorType, int errorCode) {
        // Report error event for app manager operation
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportAppManagerOperationError enter");
        reportEvent(953904000, String.format(Locale.ROOT, "{protocolType:%d, "
                + "errorType:%d, errorCode:%d}", protocolType, errorType, errorCode));
    }

    public static void reportOpenAppError(int protocolType, int errorCode) {
        // Report error event when opening an app fails
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportOpenAppError enter");
        reportEvent(953906002,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * The log texts here and in the next two methods are the same, so only the event ID tells
     * screen casting (953910000), failed screen casting (953910001) and float ball casting
     * (953912001) apart.
     */
    public static void reportScreenCastingError(int protocolType, int errorCode) {
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportScreenCastingFailedError enter");
        reportEvent(953910000,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    public static void reportFloatBallCastingFailedError(int protocolType, int errorCode) {
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportScreenCastingFailedError enter");
        reportEvent(953912001,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    public static void reportScreenCastingFailedError(int protocolType, int errorCode) {
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportScreenCastingFailedError enter");
        reportEvent(953910001,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * Float ball events use 953912000 for not showing and 953912001 for casting failure.
     */
    public static void reportFloatBallNotShowError(int protocolType, int errorCode) {
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportFloatBallNotShowError enter");
        reportEvent(953912000,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * Sits in the 953906 range next to the display cast and open app events.
     */
    public static void reportYOYOCardListError(int protocolType, int errorCode) {
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportYOYOCardListError enter");
        reportEvent(953906001,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * The payload holds only the error code, with no protocol type.
     */
    public static void reportClickYOYOWakeUpVoiceError(int errorCode) {
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportClickYoYoWakeUpVoiceError enter");
        reportEvent(953920002,
            String.format(Locale.ROOT, "{errorCode:%d}", errorCode));
    }

    /**
     * Uses 953915000, the only ID here from that range.
     */
    public static void reportDownLoadGaldeRaError(int errorCode) {
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportDownLoadGaldeRaError enter");
        reportEvent(953915000,
            String.format(Locale.ROOT, "{errorCode:%d}", errorCode));
    }

    /**
     * Audio service events use 953913000 for binding and 953913001 for data.
     */
    public static void reportAudioServicesBindError(int protocolType, int errorCode) {
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportAudioServicesBindError enter");
        reportEvent(953913000,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    public static void reportAudioServicesDataError(int protocolType, int errorCode) {
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportAudioServicesDataError enter");
        reportEvent(953913001,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * A notification of an allowed app that is not sent to the car; reason 1 is not a call, 2 is
     * the app already cast. The reminder block 953914 is the free one between audio services and
     * the GaldeRa download.
     */
    public static void reportNotTransferred(int protocolType, int reason) {
        // The reason value goes under the errorCode key, so reason 2 with protocolType 1 gives
        // "{protocolType:1,errorCode:2}".
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportNotTransferred enter");
        reportEvent(953914000,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, reason));
    }

    /**
     * Second ID of the reminder block, after reportNotTransferred's 953914000.
     */
    public static void reportSendFailed(int protocolType, int errorCode) {
        LogUtils.logInfo("HonorAuto-DfxReporter:", "reportSendFailed enter");
        reportEvent(953914001,
            String.format(Locale.ROOT, "{protocolType:%d,errorCode:%d}", protocolType, errorCode));
    }

    /**
     * Every report method funnels through this line, so changing where events go needs only this
     * call.
     */
    public static void reportEvent(int eventId, String param) {
        AutoServiceAgency.getInstance().reportEventOnce(eventId, param);
    }

    /**
     * The numbers repeat: MAP_POI and MAP_CONTROL both map to 0, and PHONE_SELECT and
     * PHONE_CONTROL both map to 4, so a number cannot be turned back into a single constant.
     */
    public enum VoiceOperationType {
        /**
         * 地图查询
         */
        MAP_POI(0),

        /**
         * 地图控制
         */
        MAP_CONTROL(0),

        /**
         * 地图导航
         */
        MAP_NAVIGATION(1),

        /**
         * 音乐控制
         */
        MUSIC_CONTROL(2),

        /**
         * 音乐搜索
         */
        MUSIC_SEARCH(3),

        /**
         * 电话查询
         */
        PHONE_SELECT(4),

        /**
         * 电话控制
         */
        PHONE_CONTROL(4),

        /**
         * 电话打电话
         */
        PHONE_DIAL(5),

        /**
         * 启动APP
         */
        APP_START(6),

        /**
         * 关闭APP
         */
        APP_CLOSE(7),

        /**
         * 生态查询
         */
        ECOLOGY_QUERY(8),

        /**
         * 其他，兜底
         */
        VOICE_COMMON(9);

        private final int num;

        VoiceOperationType(int num) {
            this.num = num;
        }

        /**
         * Returns the stored code, not ordinal(); the two differ from MAP_CONTROL onward.
         */
        public int toNumber() {
            return this.num;
        }
    }

    /**
     * 投屏错误类型
     */
    public enum DisplayCastError {
        /**
         * 投屏错误
         */
        DISPLAY_ERROR(0),

        /**
         * launcher addview失败
         */
        LAUNCHERVIEW_ADD_ERROR(1),

        /**
         * dockview addview失败
         */
        DOCKVIEW_ADD_ERROR(2);

        /**
         * The codes run 0, 1, 2 in declaration order, so here they match ordinal().
         */
        private final int num;

        DisplayCastError(int num) {
            this.num = num;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * AppManagerOperationType
     */
    public enum AppManagerOperationType {
        /**
         * 排序
         */
        ORDER(0),

        /**
         * 移除
         */
        REMOVE(1),

        /**
         * 添加
         */
        ADD(2);

        /**
         * ORDER, REMOVE and ADD carry 0, 1 and 2, which also match their ordinal positions.
         */
        private final int num;

        AppManagerOperationType(int num) {
            this.num = num;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * addview方式上报错误类型
     */
    public enum AddViewErrorCode {
        /**
         * dispaly为空
         */
        INVALID_DISPLAY(-1),

        /**
         * IllegalStateException 添加失败
         */
        ILLEGAL_STATE_EXCEPTION(-2),

        /**
         * IllegalArgumentException 添加失败
         */
        ILLEGAL_ARGUMENT_EXCEPTION(-3),

        /**
         * BadTokenException 添加失败
         */
        BAD_TOKEN_EXCEPTION(-4),

        /**
         * 其他原因添加失败
         */
        OTHER_ERROR(-5);

        /**
         * The codes are all negative, from -1 to -5, so none of them is 0.
         */
        private final int num;

        AddViewErrorCode(int num) {
            this.num = num;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * yoyoCardList
     */
    public enum YoyoCardListErrorCode {
        /**
         * yoyo卡片sdk版本错误
         */
        YOYO_SDK_VERSIONERROR(-1),

        /**
         * 调用yoyo卡片方法时出现异常
         */
        YOYO_METHOD_EXCEPTION(-2);

        /**
         * Both codes are negative: -1 for an SDK version error and -2 for an exception in a card
         * method.
         */
        private final int num;

        YoyoCardListErrorCode(int num) {
            this.num = num;
        }

        public int toNumber() {
            return this.num;
        }
    }
}
