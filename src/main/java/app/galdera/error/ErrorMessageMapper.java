/*
 * Maps numeric error codes to message resource ids and turns those ids into text. getStringResId
 * resolves a code through a static table, and many codes share one message. getMessage takes the
 * resource id that getStringResId returns. It formats the two messages that need arguments and
 * reads all others as plain strings.
 */
package app.galdera.error;

import android.content.Context;

import com.hihonor.autocommon.R;

import java.util.HashMap;

/**
 * 错误信息映射
 */
public class ErrorMessageMapper {

    public static final HashMap<Integer, Integer> messageIdMap = new HashMap<>();

    static {
        messageIdMap.put(40004000, R.string.connect_fail_bt_msg);
        messageIdMap.put(40004003, R.string.connect_fail_bt_msg);
        messageIdMap.put(40004004, R.string.connect_fail_bt_msg);
        messageIdMap.put(40004005, R.string.binding_try_again_later);
        messageIdMap.put(40004007, R.string.connect_fail_bt_msg);
        messageIdMap.put(40004009, R.string.vehicle_is_normal_or_restart_ble);
        messageIdMap.put(40004010, R.string.restart_ble_paring_on_phone);
        messageIdMap.put(40004012, R.string.connect_please_try_agin_later);
        messageIdMap.put(40004014, R.string.restart_Phone_br_tragin);
        messageIdMap.put(40004015, R.string.restart_Phone_br_tragin);
        messageIdMap.put(40004016, R.string.restart_Phone_br_tragin);
        messageIdMap.put(40004017, R.string.restart_Phone_br_tragin);
        messageIdMap.put(40004018, R.string.restart_Phone_br_tragin);
        messageIdMap.put(100000218, R.string.disconect_phone_wlan_try_again);
        messageIdMap.put(100000219, R.string.connect_fail_restart_car_ap);
        messageIdMap.put(100000220, R.string.connect_fail_restart_car_ap);
        // The only entry in the table that is a plurals resource id; getMessage reads it with
        // getQuantityString instead of getString.
        messageIdMap.put(100000221, R.plurals.connect_fail_reset_car_ap_pwd);
        messageIdMap.put(100000222, R.string.connect_fail_restart_wlan);
        messageIdMap.put(100000223, R.string.connect_fail_modify_ap_name);
        messageIdMap.put(100000224, R.string.connect_fail_close_ap);
        messageIdMap.put(100000225, R.string.connect_fail_restart_car_ap);
        messageIdMap.put(100000226, R.string.connect_fail_restart_car_ap);
        messageIdMap.put(100000227, R.string.connect_fail_restart_car_ap);
        messageIdMap.put(100000228, R.string.connect_fail_restart_car_ap);
        messageIdMap.put(100000229, R.string.connect_fail_restart_car_ap);
        messageIdMap.put(100000230, R.string.connect_fail_restart_car_ap);
        messageIdMap.put(100000231, R.string.connect_fail_restart_car_ap);
        messageIdMap.put(100000232, R.string.connect_fail_restart_car_ap);
        messageIdMap.put(116, R.string.connect_fail_qr_msg);
        messageIdMap.put(0, R.string.icce_connect_fail);
    }

    /**
     * 获取字符串
     *
     * @param context 上下文
     * @param errCode 错误码
     * @return 错误字符串
     */
    public static String getMessage(Context context, int errCode) {
        // With no context or resources, getMessage yields an empty string rather than throwing.
        if (context == null || context.getResources() == null) {
            return "";
        }
        // The errCode parameter is compared with resource ids here, so callers pass the id from
        // getStringResId and not a raw error code. This message is given the wlan_switch text as
        // its format argument.
        if (errCode == R.string.connect_fail_restart_wlan) {
            String wlan = context.getResources().getString(R.string.wlan_switch);
            return context.getResources().getString(errCode, wlan);
        }
        if (errCode == R.plurals.connect_fail_reset_car_ap_pwd) {
            // The quantity 8 selects the plural form, and the second 8 fills the message's number
            // placeholder.
            return context.getResources().getQuantityString(
                    R.plurals.connect_fail_reset_car_ap_pwd, 8, 8);
        }
        // Every other id is read as a string with no format arguments.
        return context.getString(errCode);
    }

    /**
     * 取错误信息资源ID
     *
     * @param errCode 错误码
     * @return 错误信息资源ID
     */
    public static int getStringResId(int errCode) {
        // A code with no entry, such as 40004001, falls back to icce_connect_fail, which is also
        // the message for code 0.
        if (!messageIdMap.containsKey(errCode)) {
            return R.string.icce_connect_fail;
        }
        Integer val = messageIdMap.get(errCode);
        return val != null ? val : R.string.icce_connect_fail;
    }
}
