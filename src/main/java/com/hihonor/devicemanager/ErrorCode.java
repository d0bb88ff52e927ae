/*
 * Enumerates error results, each with a numeric code and a message string. A static map built when
 * the class loads turns a numeric code into its constant, and getStatus returns UNKNOWN_ERROR for
 * any code not in the map. The numeric codes are not in declaration order and have gaps, so they
 * differ from the ordinals. The Parcel form, however, carries the ordinal, not the code. Values
 * sent across processes therefore depend on declaration order, while getStatus depends on the
 * numbers.
 */
package com.hihonor.devicemanager;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * @class ErrorCode
 * @description 错误码
 */
public enum ErrorCode implements Parcelable {
    /**
     * 成功
     */
    SUCCESS(0, "SUCCESS"),
    /**
     * 失败
     */
    FAIL(1, "FAIL"),
    /**
     * 参数非法
     */
    INVALID_ARGUMENT(2, "INVALID_ARGUMENT"),
    /**
     * 调用方无权限
     */
    PERMISSION_DENIED(3, "PERMISSION_DENIED"),
    /**
     * 回调函数已注册
     */
    ALREADY_REGISTERED(4, "ALREADY_REGISTERED"),
    /**
     * 没有连接设备
     */
    NO_DEVICE_CONNECTED_ERROR(5, "NO_DEVICE_CONNECTED_ERROR"),
    /**
     * 回调函数未注册
     */
    CALLBACK_NOT_REGISTERED(6, "CALLBACK_NOT_REGISTERED"),
    /**
     * 远程调用异常
     */
    REMOTE_EXCEPTION(7, "REMOTE_EXCEPTION"),
    /**
     * 无此设备
     */
    NO_DEVICE_EXCEPTION(8, "NO_DEVICE_EXCEPTION"),
    /**
     * dm未初始化
     */
    NOT_INITIALIZED(9, "NOT_INITIALIZED"),
    /**
     * https初始化未完成或失败
     */
    HTTPS_NOT_INITIALIZED(10, "HTTPS_NOT_INITIALIZED"),
    /**
     * 网络错误
     */
    NETWORK_ERROR(11, "NETWORK_ERROR"),
    /**
     * IO异常
     */
    IO_EXCEPTION(12, "IO_EXCEPTION"),
    /**
     * json异常
     */
    JSON_EXCEPTION(13, "JSON_EXCEPTION"),
    /**
     * 设备别名重复
     */
    DUPLICATED_DEV_NAME(14, "DUPLICATED_DEV_NAME"),
    /**
     * 数据库异常
     */
    DATABASE_EXCEPTION(15, "DATABASE_EXCEPTION"),
    /**
     * Https请求错误
     */
    HTTPS_ERROR(16, "HTTPS_ERROR"),
    /**
     * 没有设备在线
     */
    NO_DEVICE_ONLINE_ERROR(17, "NO_DEVICE_ONLINE_ERROR"),
    /**
     * 不支持的平台或功能
     */
    UNSUPPORT_ERROR(18, "UNSUPPORT_ERROR"),
    /**
     * 通信异常
     */
    COMMUNICATION_ERROR(19, "COMMUNICATION_ERROR"),
    /**
     * 通信协议错误
     */
    COMMUNICATION_PROTOCOL_ERROR(20, "COMMUNICATION_PROTOCOL_ERROR"),
    /**
     * Handler不存在
     */
    HANDLER_NOT_EXIST_ERROR(21, "HANDLER_NOT_EXIST_ERROR"),
    /**
     * 超时
     */
    TIMEOUT(22, "TIMEOUT"),
    /**
     * 运行时错误
     */
    RUN_TIME_ERROR(23, "RUN_TIME_ERROR"),
    /**
     * 设备版本过旧
     */
    OUTDATED_DEVICE_EXCEPTION(24, "OUTDATED_DEVICE_EXCEPTION"),

    /**
     * 设备正在升级中
     */
    DEVICE_IS_UPGRADING_NOW(48, "DEVICE_IS_UPGRADING_NOW"),
    /**
     * 不允许在主线程调用
     */
    NOT_ALLOW_IN_MAIN_THREAD_ERROR(49, "NOT_ALLOW_IN_MAIN_THREAD_ERROR"),
    /**
     * 蓝牙连接丢失
     */
    BLE_CONNECTION_LOST(50, "BLE_CONNECTION_LOST_ERROR"),
    /**
     * 无产品型号
     */
    NO_PRODUCT_MODEL(51, "NO_PRODUCT_MODEL"),
    /**
     * 账号未登录
     */
    ACCOUNT_NOT_LOGIN(52, "ACCOUNT_NOT_LOGIN"),
    /**
     * ST开关未打开
     */
    ST_SWITCH_NOT_OPEN(53, "ST_SWITCH_NOT_OPEN"),
    /**
     * 从云端获取产品型号
     */
    FETCH_PRODUCT_MODEL_FROM_CLOUD(54, "FETCH_PRODUCT_MODEL_FROM_CLOUD"),

    /**
     * 系统休眠
     */
    SYSTEM_SLEEP(55, "SYSTEM_SLEEP"),
    /**
     * 通道未打开
     */
    OPEN_COMMUNICATION_ERROR(56, "OPEN_COMMUNICATION_ERROR"),
    /**
     * 发送失败
     */
    SEND_COMMUNICATION_ERROR(57, "SEND_COMMUNICATION_ERROR"),
    /**
     * 空指针异常
     */
    NULL_POINTER_EXCEPTION(58, "NULL_POINTER_EXCEPTION"),

    /**
     * 其他错误
     */
    UNKNOWN_ERROR(100, "UNKNOWN_ERROR"),
    /**
     * RT已过期
     */
    RT_OVERDUE(201011, "RT_OVERDUE"),
    /**
     * AT无效
     */
    AT_INVALID(201013, "AT_INVALID"),
    /**
     * 取消授权失败
     */
    CANCEL_GRANT_FAILURE(202003, "CANCEL_GRANT_FAILURE"),

    /**
     * 服务未连接
     */
    SERVICE_NOT_CONNECT(-1, "SERVICE_NOT_CONNECT"),

    /**
     * 升级包过大
     */
    OTA_NOT_UPGRADABLE_TOO_LARGE(1001, "OTA_NOT_UPGRADABLE_TOO_LARGE"),
    /**
     * 升级非法
     */
    OTA_NOT_UPGRADABLE_ILLEGAL(1002, "OTA_NOT_UPGRADABLE_ILLEGAL"),
    /**
     * 电量不足
     */
    OTA_NOT_UPGRADABLE_LOW_POWER(1003, "OTA_NOT_UPGRADABLE_LOW_POWER"),
    /**
     * 固件异常，不可升级
     */
    OTA_NOT_UPGRADABLE_FIRMWARE_EXCEPTION(1004, "OTA_NOT_UPGRADABLE_FIRMWARE_EXCEPTION"),
    /**
     * 代注册当前设备为ST设备时,异常
     */
    SELF_REGISTER_AS_ST_DEV_ERROR(3001, "SELF_REGISTER_AS_MASTER_DEV_ERROR"),
    /**
     * 代注销当前设备的ST设备身份时,异常
     */
    SELF_UNREGISTER_FROM_ST_DEV_ERROR(3002, "SELF_UNREGISTER_FROM_MASTER_DEV_ERROR"),
    /**
     * 代注册当前设备为主设备时,异常
     */
    SELF_REGISTER_AS_MASTER_DEV_ERROR(3003, "SELF_REGISTER_AS_MASTER_DEV_ERROR"),
    /**
     * 代注销当前设备的主设备身份时,异常
     */
    SELF_UNREGISTER_FROM_MASTER_DEV_ERROR(3004, "SELF_UNREGISTER_FROM_MASTER_DEV_ERROR"),
    /**
     * MQTT建连异常
     */
    MQTT_CONNECT_ERROR(3005, "MQTT_CONNECT_ERROR"),
    /**
     * 当前设备不需要做dfx
     */
    NO_NEED_DFX(3006, "NO_NEED_DFX"),

    /**
     * nearby频道打开异常
     */
    OPEN_SESSION_ERROR(25, "OPEN_SESSION_ERROR"),
    /**
     * nearby发送异常
     */
    SEND_MESSAGE_FAIL(26, "SEND_MESSAGE_FAIL"),
    /**
     * nearby频道关闭异常
     */
    CLOSE_SESSION_ERROR(27, "CLOSE_SESSION_ERROR"),
    /**
     * nearby频道的channel为null
     */
    CHANNEL_IS_NULL_ERROR(28, "CHANNEL_IS_NULL_ERROR"),

    /**
     * ble设备鉴权码无效
     */
    BLE_DEVICE_AUTH_CODE_INVALID(29, "BLE_DEVICE_AUTH_CODE_INVALID"),

    /**
     * 蓝牙未开启
     */
    BLUETOOTH_STATE_IS_NOT_ON_ERROR(30, "BLUETOOTH_STATE_IS_NOT_ON_ERROR"),
    /**
     * 应用没有蓝牙权限
     */
    APP_NOT_HAVE_BLUETOOTH_PERMISSION(31, "APP_NOT_HAVE_BLUETOOTH_PERMISSION"),
    /**
     * nearby打开会话超时
     */
    NEARBY_OPENSESSION_TIMEOUT(32, "NEARBY_OPENSESSION_TIMEOUT"),
    /**
     * OTA停止升级
     */
    OTA_UPGRADE_STOP(33, "OTA_UPGRADE_STOP"),
    /**
     * OTA停止检查版本
     */
    OTA_CHECKVERSION_STOP(34, "OTA_CHECKVERSION_STOP"),
    /**
     * 空错误码
     */
    EMPTY_ERROR_CODE(-2,"EMPTY_ERROR_CODE"),
    /**
     * 远端参数非法
     */
    REMOTER_INVALID_ARGUMENT(502,"REMOTER_INVALID_ARGUMENT"),
    /**
     * 远端权限被拒绝
     */
    REMOTER_PERMISSION_DENIED(503,"REMOTE_PERMISSION_DENIED"),
    /**
     * 远端设置属性失败
     */
    REMOTER_SET_PROPERTY_FAIL(504,"REMOTER_SET_PROPERTY_FAIL"),
    /**
     * 解压时发生IO异常
     */
    UNZIP_IO_EXCEPTION(35,"UNZIP_IO_EXCEPTION"),
    /**
     * 链路中设备离线
     */
    DEVICE_OFFLINE_IN_LINK(36,"DEVICE_OFFLINE_IN_LINK"),
    /**
     * 对端返回错误码
     */
    TARGET_RESP_ERROR(40,"TARGET_RESP_ERROR"),
    /**
     * 刷新jwt失败
     */
    REFRESH_JWT_FAIL(600,"REFRESH_JWT_FAIL"),
    /**
     * 检查账号失败
     */
    CHECK_ACCOUNT_FAIL(601,"CHECK_ACCOUNT_FAIL"),
    /**
     * 设备离线
     */
    DEVICE_OFFLINE_EXCEPTION(41,"DEVICE_OFFLINE_EXCEPTION"),
    /**
     * 云端AT过期
     */
    CLOUD_AT_EXPIRED_CODE(100022,"CLOUD_AT_EXPIRED_CODE");


    /**
     * The numeric code given to the constructor. Unlike the ordinal, it has gaps and negative
     * values; for example, SERVICE_NOT_CONNECT is -1 and EMPTY_ERROR_CODE is -2.
     */
    private int errorCode;
    /**
     * Usually the constant's own name, but not always: BLE_CONNECTION_LOST carries
     * "BLE_CONNECTION_LOST_ERROR", so valueOf on this string cannot be relied on to find the
     * constant.
     */
    private String errorMsg;

    /**
     * Keyed by numeric code, not by ordinal. Each of the 72 constants has a distinct code, so no
     * put overwrites another and the map ends with 72 entries.
     */
    private static final Map<Integer, ErrorCode> TYPES_BY_VALUE = new HashMap<>();

    static {
        // Runs after every constant has been built, because enum constants initialise before the
        // rest of the static initialisers. The map is filled here because an enum constructor may
        // not refer to this static field.
        for (ErrorCode type : values()) {
            TYPES_BY_VALUE.put(type.errorCode, type);
        }
    }

    /**
     * ErrorCode
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    ErrorCode(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * 根据错误码查询错误信息
     *
     * @param statusCode 错误码
     * @return 错误信息
     */
    public static ErrorCode getStatus(int statusCode) {
        // Example: getStatus(22) finds TIMEOUT. getStatus(42), a gap in the numbering, misses and
        // returns UNKNOWN_ERROR, whose own code is 100.
        ErrorCode type = TYPES_BY_VALUE.get(statusCode);
        if (type == null) {
            return ErrorCode.UNKNOWN_ERROR;
        }
        return type;
    }

    /**
     * 获取错误码内容
     *
     * @return 错误码
     */
    public int getErrorCode() {
        // Returns the value that getStatus takes. Because the codes are distinct,
        // getStatus(c.getErrorCode()) gives back c for every constant c.
        return errorCode;
    }

    /**
     * 获取错误信息内容
     *
     * @return 错误信息内容
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the ordinal, not errorCode. TIMEOUT goes out as 22 only because its ordinal
        // equals its code, while DEVICE_IS_UPGRADING_NOW (code 48) goes out as 25 and
        // SERVICE_NOT_CONNECT (code -1) goes out as 40. Adding or moving constants changes which
        // constant a given int means on the receiving side.
        parcel.writeInt(ordinal());
    }

    public static final Creator<ErrorCode> CREATOR = new Creator<ErrorCode>() {
        @Override
        public ErrorCode createFromParcel(Parcel in) {
            int value = in.readInt();
            // The last ordinal is 71, so a value of 72 or more maps to UNKNOWN_ERROR instead of
            // indexing past the end of values().
            if (value >= values().length) {
                return ErrorCode.UNKNOWN_ERROR;
            }
            // The int is an ordinal, so it is looked up by position and never through
            // TYPES_BY_VALUE. Reading 25 gives DEVICE_IS_UPGRADING_NOW, not OPEN_SESSION_ERROR,
            // whose code is 25.
            return values()[value];
        }

        @Override
        public ErrorCode[] newArray(int size) {
            return new ErrorCode[size];
        }
    };
}
