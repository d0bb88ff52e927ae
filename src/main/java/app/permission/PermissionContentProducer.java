/*
 * Turns a permission string into user-facing text: a localized title naming the app and the
 * permission group, and a localized description of why it is needed. Both paths classify the
 * string with PermissionHelper.getPermissionType and switch on the resulting TYPE_ constant to
 * pick a string resource, so a permission outside PermissionHelper's lists yields an empty string.
 * The Context given to the constructor is the only state and is read by every lookup.
 */
package app.permission;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autocommon.R;

import java.util.Locale;

public class PermissionContentProducer {

    private static final String TAG = "PermissionContentProducer ";

    /**
     * Source of all string resources; when null, getPermissionContent and buildPermissionTitle
     * return an empty string before any lookup.
     */
    public Context mContext;

    public PermissionContentProducer(Context context) {
        this.mContext = context;
    }

    public String getPermissionContent(String permission) {
        if (mContext == null) {
            return "";
        }
        // An empty or null permission is returned unchanged rather than mapped to a description,
        // so callers may get null back here.
        if (TextUtils.isEmpty(permission)) {
            LogUtils.logInfo(TAG, "content permission is empty");
            return permission;
        }
        return getPermissionDescribe(permission);
    }

    public String getPermissionTitle(String permission) {
        if (TextUtils.isEmpty(permission)) {
            LogUtils.logWarn(TAG, "title permission is empty");
            return "";
        }
        return buildPermissionTitle(permission);
    }

    public final String buildPermissionTitle(String permission) {
        if (mContext == null) {
            return "";
        }
        // The title resource is a format pattern filled with two string arguments: the app name
        // first, then the permission group name from getPermissionName.
        String titleFont = mContext.getString(R.string.permission_tip_title_solid_phone);
        return String.format(Locale.ROOT, titleFont, mContext.getString(R.string.new_app_name),
                getPermissionName(permission));
    }

    public final String getPermissionName(String permission) {
        int permissionType = PermissionHelper.getPermissionType(permission);
        // TYPE_PHONE and TYPE_PHONE_STATE share one label, so the call permissions and
        // READ_PHONE_STATE show under the same phone name.
        switch (permissionType) {
            case PermissionHelper.TYPE_PHONE:
            case PermissionHelper.TYPE_PHONE_STATE:
                return mContext.getString(R.string.settings_permission_phone);
            case PermissionHelper.TYPE_MICROPHONE:
                return mContext.getString(R.string.settings_permission_mic);
            case PermissionHelper.TYPE_CONTACTS:
                return mContext.getString(R.string.settings_permission_contacts);
            case PermissionHelper.TYPE_BLUETOOTH:
                return mContext.getString(R.string.settings_permission_bluetooch);
            case PermissionHelper.TYPE_NOTIFICATION:
                return mContext.getString(R.string.settings_permission_notification);
            case PermissionHelper.TYPE_LOCATION:
                return mContext.getString(R.string.settings_permission_location);
            default:
                LogUtils.logWarn(TAG, "wrong type = " + permissionType);
                return "";
        }
    }

    public final String getPermissionDescribe(String permission) {
        int permissionType = PermissionHelper.getPermissionType(permission);
        switch (permissionType) {
            case PermissionHelper.TYPE_PHONE:
            case PermissionHelper.TYPE_PHONE_STATE:
                return mContext.getString(R.string.settings_permission_phone_describe_tips);
            case PermissionHelper.TYPE_MICROPHONE:
                return mContext.getString(R.string.settings_permission_mic_describe);
            case PermissionHelper.TYPE_CONTACTS:
                return mContext.getString(R.string.settings_permission_contacts_describe);
            case PermissionHelper.TYPE_BLUETOOTH:
                return mContext.getString(R.string.settings_permission_bluetooch_describe);
            case PermissionHelper.TYPE_NOTIFICATION:
                return mContext.getString(R.string.settings_permission_notification_describe);
            case PermissionHelper.TYPE_LOCATION:
                return mContext.getString(R.string.settings_permission_location_describe);
            // Reached for -1 from getPermissionType, meaning the string is in none of
            // PermissionHelper's lists.
            default:
                LogUtils.logWarn(TAG, "wrong type = " + permissionType);
                return "";
        }
    }
}
