package com.hihonor.auto.datareport.smartcabin;

/** 打开界面类型 */
public enum DataReporterEnum$PageTypeEnum {

    /**
     * -1 marks an unknown page; known pages take fixed codes starting at 0.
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
     * Code 15 is skipped, so the codes are not contiguous. Do not size arrays by the count.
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

    DataReporterEnum$PageTypeEnum(int x) {
        num = x;
    }

    public int toNumber() {
        return num;
    }
}
