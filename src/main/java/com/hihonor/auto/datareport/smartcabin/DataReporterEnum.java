/*
 * Holds the fixed integer codes that the smart cabin data reports carry, one nested enum per
 * reported field. Each enum gives every constant an explicit number in its constructor, and
 * toNumber hands that number back for the report. The number is what gets reported, not the
 * constant's name or ordinal. Several enums skip values or start at -1 or 1, so ordinal() and
 * toNumber() differ there. Nothing here maps a number back to a constant, and no enum shares state
 * with another.
 */
package com.hihonor.auto.datareport.smartcabin;

/**
 * Enums of the values in the smart cabin data reports.
 */
public final class DataReporterEnum {

    /** 动作结果类型 */
    public enum ActionResultTypeEnum {

        /**
         * Success is 0 and the only failure is -1, so a report with a negative value here means
         * failure.
         */
        SUCCESS(0),
        ERROR_UNKNOWN_REASON(-1);

        /**
         * Set only by the constructor below. It stays as given for the life of the constant even
         * though it is not declared final.
         */
        private int num;

        ActionResultTypeEnum(int x) {
            num = x;
        }

        /**
         * Returns the explicit code, not ordinal(). Here ERROR_UNKNOWN_REASON has ordinal 1 but
         * reports -1.
         */
        public int toNumber() {
            return num;
        }
    }

    /** 应用动作类型 */
    public enum AppActionEnum {

        /**
         * Codes start at 1, so no app action reports 0. OPEN has ordinal 0 but reports 1.
         */
        OPEN(1),
        CLOSE(2),
        RESIZE(3);

        private int num;

        AppActionEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 绑定进行的动作类型 */
    public enum BindActionTypeEnum {

        /**
         * Codes run 1 to 6 in declaration order. Each code is one higher than its ordinal.
         */
        USER_RESPONSE(1),
        RECEIVE_PIN(2),
        INITIATE_VERIFY_DEVICE(3),
        COMPLETE_VERIFY_DEVICE(4),
        INITIATE_REGISTER_DEVICE(5),
        COMPLETE_REGISTER_DEVICE(6);

        private int num;

        BindActionTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 车机状态类型 */
    public enum CarStatusEnum {

        /**
         * UNKNOWN takes 0, so a car state that was never set can still be reported with a defined
         * value.
         */
        UNKNOWN(0),
        STOP(1),
        DRIVING(2);

        private int num;

        CarStatusEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 通道动作类型 */
    public enum ChannelActionTypeEnum {

        /**
         * The codes here match the ordinals, but callers must still use toNumber. Reordering these
         * constants changes ordinal() but not the reported value.
         */
        OPEN(0),
        CLOSE(1),
        OPEN_SESSION(2),
        CLOSE_SESSION(3);

        private int num;

        ChannelActionTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 通道数据动作类型 */
    public enum ChannelDataActionTypeEnum {

        DATA_RECEIVED(0),
        DATA_SENT(1);

        private int num;

        ChannelDataActionTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 通道数据类型 */
    public enum ChannelDataTypeEnum {

        DATA_TYPE_BYTES(0),
        DATA_TYPE_MESSAGE(1);

        private int num;

        ChannelDataTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 通道状态类型 */
    public enum ChannelStatusEnum {

        /**
         * The four codes match ChannelActionTypeEnum one for one by position, but the two enums
         * are separate types and are not converted into each other here.
         */
        CHANNEL_OPENED(0),
        CHANNEL_CLOSED(1),
        SESSION_SERVER_CREATED(2),
        SESSION_SERVER_REMOVED(3);

        private int num;

        ChannelStatusEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 超级桌面连接状态 */
    public enum DccSuperDesktopEnum {

        /**
         * INIT takes 0, so a connection that has neither connected nor disconnected reports 0.
         */
        INIT(0),
        CONNECT(1),
        DISCONNECT(2);

        private int num;

        DccSuperDesktopEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 桌面融合错误码 */
    public enum DesktopFusionErrorCodeEnum {
        /**
         * These error codes are far apart, with the largest, 600000000, still well below
         * Integer.MAX_VALUE (2147483647). A new code must stay within int range because the field
         * is an int.
         */
        ERROR_NO_APP(100000000),
        MOVE_STACK_FAILED(100000001),
        ERROR_DMSDP_SERVICES_ERROR(200000000),
        ERROR_ENABLE_VIRTUAL(300000000),
        ERROR_SEND_APP_LIST_DATA(400000000),
        ERROR_SEND_APP_RESIZE_DATA(500000000),
        ERROR_SEND_APPNUMBER_DATA(600000000);

        private int num;

        DesktopFusionErrorCodeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 设备状态 */
    public enum DeviceStateTypeEnum {

        /**
         * Codes 1 to 11 are consecutive and sit one above their ordinals.
         */
        INITIAL_STATE(1),
        CONNECTION_CONFIRMATION(2),
        PIN_CODE_INPUT(3),
        START_BINDING(4),
        DEVICE_CERTIFICATION_SUCCESSFUL(5),
        DEVICE_CERTIFICATION_FAILED(6),
        DEVICE_ONLINE(7),
        DEVICE_OFFLINE(8),
        DEVICE_BINDING_SUCCESSFUL(9),
        DEVICE_BINDING_FAILED(10),
        DEVICE_UNBINDS_SUCCESSFULLY(11),

        /**
         * Breaks the run: its ordinal is 11 but it reports 101. Code that used ordinal() would
         * report the wrong value for this constant.
         */
        DEVICE_UNBINDING_FAILED(101);

        private int num;

        DeviceStateTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 弹窗交互行为 */
    public enum DialogActionTypeEnum {

        ACTION_CANCEL(0),
        ACTION_BIND(1),
        ACTION_OK(2),
        ACTION_OPEN(3),
        ACTION_CLOSE(4),
        ACTION_UNBIND(5),
        ACTION_RETRY(6),
        ACTION_GO_HELP(7),
        ACTION_KNOWN(8);

        private int num;

        DialogActionTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 弹窗类型 */
    public enum DialogTypeEnum {

        /**
         * Starting at -1 shifts every ordinal one above its code. For example, BIND_CAR_DIALOG has
         * ordinal 1 and code 0.
         */
        UNKNOWN_DIALOG(-1),
        BIND_CAR_DIALOG(0),
        JUMP_HONOR_CONNECT_DIALOG(1),
        PIN_DIALOG(2),
        BINDING_DIALOG(3),
        UNBIND_DIALOG(4),
        WRONG_PIN_CODE_DIALOG(5),
        BIND_TIME_OUT_DIALOG(6),
        BIND_FAIL_DIALOG(7),
        NETWORK_DIALOG(8),
        WLAN_DIALOG(9),
        HICAR_SELECT_DIALOG(10);

        private int num;

        DialogTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 虚拟显示状态类型 */
    public enum DisplayStatusEnum {

        /**
         * Codes are 1 and 2, so no display status reports 0.
         */
        DISPLAY_STATUS_CREATE(1),
        DISPLAY_STATUS_DESTROY(2);

        private int num;

        DisplayStatusEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 车机型号查询方式类型 */
    public enum FindCarModelActionTypeEnum {

        /**
         * Scroll is 0 and search is 1.
         */
        FIND_TYPE_SCROLL(0),
        FIND_TYPE_SEARCH(1);

        private int num;

        FindCarModelActionTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 悬浮球状态 */
    public enum FloatBallStatusEnum {

        /**
         * Dismissed is 0 and shown is 1, so the code reads as a visibility flag.
         */
        STATUS_DISMISS(0),
        STATUS_SHOW(1);

        private int num;

        FloatBallStatusEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** Honor Connect检查状态类型 */
    public enum HonorConnectCheckTypeEnum {

        /**
         * These three check types are reported as 0, 1 and 2.
         */
        BINDING_CHECK(0),
        UNBINDING_CHECK(1),
        CONNECT_GUID_CHECK(2);

        private int num;

        HonorConnectCheckTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 荣耀互联服务状态类型 */
    public enum HonorConnectServiceStatusEnum {

        /**
         * The constant names keep this mixed casing. name() and valueOf() use them exactly as
         * written, with case mattering.
         */
        UNAvailable(0),
        Available(1);

        private int num;

        HonorConnectServiceStatusEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 导航应用间切换请求回调结果类型 */
    public enum NavigationHandoverResponseResultEnum {

        /**
         * This SUCCESS is a different constant from ActionResultTypeEnum.SUCCESS, so a bare
         * SUCCESS must be qualified by its enum. Both happen to report 0.
         */
        SUCCESS(0),
        USER_REJECTS(1),
        NAVI_HANDOVER_OFF(2),
        NO_NAVI_APP(3),
        UNSUPPORTED_DATA_TYPE(4),
        OTHER_ERROR(5);

        private int num;

        NavigationHandoverResponseResultEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 导航应用切换类型 */
    public enum NavigationHandoverTypeEnum {

        /**
         * Codes start at 1: by user is 1 and automatic is 2.
         */
        HANDOVER_BY_USER(1),
        HANDOVER_AUTO(2);

        private int num;

        NavigationHandoverTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 绑定上线类型 */
    public enum OnlineTypeEnum {

        /**
         * Codes are 1 to 3. A failed online attempt is reported with its own value, 2, rather than
         * as a negative number.
         */
        ONLINE_NEAR_BY_FIRST_TIME(1),
        ONLINE_FAIL(2),
        ONLINE_AUTO(3);

        private int num;

        OnlineTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 打开界面类型 */
    public enum PageTypeEnum {

        /**
         * The code is -1, so up to HONORAUTO_PRIVACY_HELPER_ACTIVITY each ordinal is the code plus
         * one.
         */
        UNKNOWN_ACTIVITY(-1),

        HONORAUTO_MAIN_ACTIVITY(0),

        GALDERA_MAIN_ACTIVITY(1),

        SMART_CARBIN_MAIN_ACTIVITY(2),

        COMMON_CONNECT_ACTIVITY(3),

        HICAR_MAIN_ACTIVITY(4),

        CONNECT_CAR(5),
        GALDERA_SETTINGS(6),

        GALDERA_HELP(7),

        HONORAUTO_ABOUT(8),

        GALDERA_CONNECT_GUID(9),

        SMART_CARBIN_CONNECT_GUID_BIND(10),

        SUPPORT_CAR(11),

        SUPPORTED_SERVICE_ACTIVITY(12),
        HONORAUTO_AGREEMENT_DIALOG_ACTIVITY(13),

        HONORAUTO_PRIVACY_HELPER_ACTIVITY(14),

        /**
         * No constant has code 15. From here on, ordinal and code happen to line up: NOTIFICATION
         * has ordinal 16 and code 16, while the constant before it has ordinal 15 and code 14.
         */
        NOTIFICATION(16),

        SETTING(17),

        SHORTCUT(18),

        GALDERA_RECOMMED_DIALOG(19),

        OTHER(20),

        HONOR_TIPS(21),

        GALDERA_CAR_INFO(22),

        SMART_CARBIN_CAR_INFO(23),

        CONNECT_GUIDE_WAY_ACTIVITY(24),

        GALDERA_ABOUT(25),

        EDIT_SHOW_APP_ACTIVITY(26),

        TRANS_FILES_ACTIVITY(27),

        GALDERA_NAVI_ACTIVITY(28),

        SMARTCABIN_NAVI_ACTIVITY(29),

        FAILED_CONNECT_DIALOG(30),

        HICAR_SETTINGS_ACTIVITY(31),

        ICCE_MAIN_ACTIVITY(32),
        CAR_CONNECT_DIALOG_ACTIVITY(33);

        private int num;

        PageTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 导航界面状态 */
    public enum PageTypeStatusEnum {

        /**
         * There is no code 0 here. The unknown page is -1, and the known page states run from 1 to
         * 3.
         */
        NAVI_PAGE_UNKNOWN(-1),
        NAVI_SEARCH_POI(1),
        NAVI_SEARCH_ROUTE(2),
        START_NAVI(3);

        private int num;

        PageTypeStatusEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 手机服务状态类型 */
    public enum PhoneServiceStatusEnum {

        /**
         * Codes 0 to 3 alternate between the two services, a start followed by the matching
         * disconnect.
         */
        DMSDP_START(0),
        CAST_START(1),
        DMSDP_DISCONNECT(2),
        CAST_DISCONNECT(3);

        private int num;

        PhoneServiceStatusEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** smartCabin 协议类型 */
    public enum ProtocolTypeEnum {

        /**
         * Code 3 is unused, so MAGICLINK has ordinal 3 but reports 4, and DRIVEMODE has ordinal 4
         * but reports 5.
         */
        NONE(0),
        GALDERA(1),
        HICAR(2),
        MAGICLINK(4),
        DRIVEMODE(5);

        private int num;

        ProtocolTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 启动服务类型 */
    public enum ServiceStartTypeEnum {

        /**
         * The codes start at 1 and follow declaration order up to 6.
         */
        BOOT(1), // 开机自启动

        FIND_CAR(2), // 发现车辆后启动

        CREATE_SESSION(3), // session 创建后启动

        VIRTUAL_SCREEN_CREATION(4), // 虚拟屏创建时启动

        CONTROL_CENTER(5), // 控制中心

        CONTROL_YOYO_FLOATBALL(6); // YOYO 悬浮球

        private int num;

        ServiceStartTypeEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 服务状态类型 */
    public enum ServiceStatusEnum {

        /**
         * UNSUPPORTED takes 0, so it is reported apart from a service that is supported but
         * closed, which is 1.
         */
        UNSUPPORTED(0),
        SERVICE_CLOSED(1),
        SERVICE_STARTS(2);

        private int num;

        ServiceStatusEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 解绑原因类型 */
    public enum UnbindReasonEnum {

        /**
         * Codes are 0 to 2, with the user's own unbind as 0.
         */
        BY_USER(0),
        HONORAUTO_SERVICE_STOP(1),
        ACCOUNT_LOGOUT(2);

        private int num;

        UnbindReasonEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 用户设置状态 */
    public enum UserSettingStatusEnum {

        /**
         * OPEN is 0 here, while AppActionEnum.OPEN is 1 and ChannelActionTypeEnum.OPEN is 0, so
         * the same constant name carries different codes depending on its enum.
         */
        OPEN(0),
        CLOSE(1);

        private int num;

        UserSettingStatusEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }

    /** 虚拟屏服务状态类型 */
    public enum VirtualServiceEnum {
        /**
         * Disabled is 0 and enabled is 1, so the code reads as an on/off flag.
         */
        DISABLE_VIRTUAL_SERVICE(0),
        ENABLE_VIRTUAL_SERVICE(1);

        private int num;

        VirtualServiceEnum(int x) {
            num = x;
        }

        public int toNumber() {
            return num;
        }
    }
}
