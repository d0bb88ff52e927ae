/*
 * Represents one phone notification as a reminder. Setters collect the package, app and device
 * names, the id, contact, content and type, and two bitmaps, and the ReminderBean methods expose
 * them. getRemindData packs the set fields into a JSON string, turning each bitmap into bytes with
 * BitmapUtil and then into Base64 text. getRemindType reports the notification code from
 * RemindTypeEnum. The nested classes hold int codes for notification types and notification
 * actions.
 */
package com.hihonor.autoservice.service.smartreminder.bean;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

import logutil.Base64Encoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知数据
 *
 */
public class NotificationBean implements ReminderBean {
    /**
     * Prefix for the error logged when getRemindData fails.
     */
    private static final String TAG = "RenveTro_Bean: ";

    private String packageName;
    private String appName;
    private String notificationId;
    private String deviceName;
    private String contactName;
    private String notificationContent;
    /**
     * Starts at UNKNOWN_TYPE, which getRemindData treats as unset and leaves out of the JSON.
     */
    private int notificationType = NotificationType.UNKNOWN_TYPE;
    private Bitmap contactAvatar;
    /**
     * Both bitmaps are kept by reference; nothing in this class copies or recycles them.
     */
    private Bitmap appIcon;

    /**
     * 设置包名
     *
     * @param packageName 包名
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 获取应用名
     *
     * @return 应用名
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 设置应用名
     *
     * @param appName 应用名
     */
    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * 设置通知ID
     *
     * @param notificationId 通知ID
     */
    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    /**
     * 获取手机名
     *
     * @return 手机名
     */
    public String getDeviceName() {
        return deviceName;
    }

    /**
     * 设置手机名
     *
     * @param deviceName 手机名
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * 获取联系人名称
     *
     * @return 联系人名称
     */
    public String getContactName() {
        return contactName;
    }

    /**
     * 设置联系人名称
     *
     * @param contactName 联系人名称
     */
    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * 获取通知内容
     *
     * @return 通知内容
     */
    public String getNotificationContent() {
        return notificationContent;
    }

    /**
     * 设置通知内容
     *
     * @param notificationContent 通知内容
     */
    public void setNotificationContent(String notificationContent) {
        this.notificationContent = notificationContent;
    }

    /**
     * 获取通知类型
     *
     * @return 通知类型
     */
    public int getNotificationType() {
        return notificationType;
    }

    /**
     * 设置通知类型
     *
     * @param notificationType 通知类型
     */
    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public Bitmap getContactAvatar() {
        return contactAvatar;
    }

    public void setContactAvatar(Bitmap contactAvatar) {
        this.contactAvatar = contactAvatar;
    }

    public Bitmap getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(Bitmap appIcon) {
        this.appIcon = appIcon;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out notificationContent and notificationType, and prints each bitmap through its
        // own toString rather than its pixels.
        return "NotificationBean{"
                + "packageName='"
                + packageName
                + '\''
                + ", appName="
                + appName
                + ", notificationId='"
                + notificationId
                + '\''
                + ", deviceName='"
                + deviceName
                + '\''
                + ", contactName="
                + contactName
                + ", contactAvatar='"
                + contactAvatar
                + '\''
                + ", appIcon="
                + appIcon
                + '}';
    }

    @Override
    public String getRemindPkgName() {
        return packageName;
    }

    @Override
    public String getRemindId() {
        return notificationId;
    }

    @Override
    public String getRemindData() {
        // Adds only the fields that hold a value, and notificationContent is never added. For
        // example, packageName "a", appName null and notificationType 1 give
        // {"packageName":"a","notificationType":1}.
        JSONObject json = new JSONObject();
        try {
            // TextUtils.isEmpty is true for both null and an empty string, so either one omits the
            // key.
            if (!TextUtils.isEmpty(packageName)) {
                json.put("packageName", packageName);
            }
            if (!TextUtils.isEmpty(appName)) {
                json.put("appName", appName);
            }
            if (!TextUtils.isEmpty(notificationId)) {
                json.put("notificationId", notificationId);
            }
            if (!TextUtils.isEmpty(contactName)) {
                json.put("contactName", contactName);
            }
            if (!TextUtils.isEmpty(deviceName)) {
                json.put("deviceName", deviceName);
            }
            if (notificationType != NotificationType.UNKNOWN_TYPE) {
                json.put("notificationType", notificationType);
            }
            if (appIcon != null) {
                // If BitmapUtil yields no bytes, the icon key is skipped without a log entry;
                // otherwise the bytes go through Base64Encoder with flag 0.
                Optional<byte[]> appIconByte = BitmapUtil.bitmapToOptionalBytes(appIcon);
                if (appIconByte.isPresent()) {
                    json.put(
                            "appIcon",
                            Base64Encoder.encodeBase64(appIconByte.get(), 0));
                }
            }
            if (contactAvatar != null) {
                Optional<byte[]> contactAvatarByte = BitmapUtil.bitmapToOptionalBytes(contactAvatar);
                if (contactAvatarByte.isPresent()) {
                    json.put(
                            "contactAvatar",
                            Base64Encoder.encodeBase64(contactAvatarByte.get(), 0));
                }
            }
            return json.toString();
        } catch (JSONException e) {
            LogUtil.logError(TAG, "getRemindData error, msg:" + e.getMessage());
            return "";
        }
    }

    @Override
    public int getRemindType() {
        // Always 1, the NOTIFICATION code, whatever notificationType holds.
        return RemindTypeEnum.NOTIFICATION.getType();
    }

    /**
     * 通知类型
     *
     */
    public static class NotificationType {
        /**
         * -1 marks an unknown type and is the field's default; 1 and 2 separate voice calls from
         * video calls.
         */
        public static final int UNKNOWN_TYPE = -1;
        public static final int VOICE_CALL = 1;
        public static final int VIDEO_CALL = 2;
    }

    /**
     * 通知操作
     *
     */
    public static class NotificationAction {
        /**
         * Action codes, with -1 for unknown, alongside notify, remove and click.
         */
        public static final int UNKNOWN_ACTION = -1;
        public static final int ACTION_NOTIFY = 1;
        public static final int ACTION_REMOVE = 2;
        public static final int ACTION_CLICK = 3;
    }
}
