package com.hihonor.autoservice.service.smartreminder.bean;

/**
 * 应用配置类型
 *
 */
public class AppConfigDbType {
    /**
     * Each value is a single bit, so types can be combined with OR. For example, 3 is APP_CALL
     * plus APP_SMART_TRANSFER.
     */
    public static final int APP_NON = 0x00000000;
    public static final int APP_CALL = 0x00000001;
    public static final int APP_SMART_TRANSFER = 0x00000002;
    public static final int APP_TRADITION_TRANSFER = 0x00000004;

    private AppConfigDbType() {
    }

    /**
     * 是否是获取电话类型
     *
     * @param type 当前状态
     * @return 结果
     */
    public static boolean isRemindCallType(int type) {
        // Tests one bit only, so other bits do not matter. APP_NON (0) makes all three checks
        // false.
        return (type & APP_CALL) == APP_CALL;
    }

    /**
     * 是否是智能传送类型
     *
     * @param type 当前状态
     * @return 结果
     */
    public static boolean isSmartAppTransType(int type) {
        return (type & APP_SMART_TRANSFER) == APP_SMART_TRANSFER;
    }

    /**
     * 是否是非智能传送类型
     *
     * @param type 当前状态
     * @return 结果
     */
    public static boolean isTraditionAppTransType(int type) {
        return (type & APP_TRADITION_TRANSFER) == APP_TRADITION_TRANSFER;
    }
}
