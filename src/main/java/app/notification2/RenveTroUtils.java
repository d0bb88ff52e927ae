/*
 * Builds call-reminder data from a posted status-bar notification. parseNotification requires a
 * package name, title and text. It then fills a NotificationBean with the app name from installed
 * call-reminder app configs, a caller name, a voice or video classification from the keyword
 * lists, the app icon, the device name, and an avatar converted from the notification's own icons.
 * The keyword lists are filled once in the static block. resolveLauncherInfo is a separate lookup
 * of a package's launcher activity.
 */
package app.notification2;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.VectorDrawable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.service.smartreminder.bean.AppConfigBean;
import com.hihonor.autoservice.service.smartreminder.bean.AppConfigDbType;
import com.hihonor.autoservice.service.smartreminder.bean.NotificationBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import app.renvetro.AppTransWhiteManager;

public class RenveTroUtils {
    public static final byte[] EMPTY_BYTES = new byte[0];
    public static final List<String> VIDEO_CALL_KEYWORDS = new ArrayList<>();
    public static final List<String> VOICE_CALL_KEYWORDS = new ArrayList<>();

    static {
        // Voice keywords are checked before video ones, so text matching both lists is classed as
        // voice.
        VOICE_CALL_KEYWORDS.addAll(Arrays.asList("正在呼叫你", "邀请你语音通话", "语音通话"));
        VIDEO_CALL_KEYWORDS.addAll(Arrays.asList("邀请你视频通话", "视频通话"));
    }

    /**
     * Turns the chosen icon into a bitmap. Bitmap drawables are used as is; vector and adaptive
     * icons are drawn onto a new ARGB_8888 bitmap at their intrinsic size. A missing icon, or any
     * other drawable type including a null drawable, gives empty.
     */
    public static Optional<Bitmap> loadNotificationIcon(Context context, Notification notification, boolean isLargeIcon) {
        // isLargeIcon selects the large icon; otherwise the small icon is used.
        Icon icon = isLargeIcon ? notification.getLargeIcon() : notification.getSmallIcon();
        if (icon == null) {
            return Optional.empty();
        }
        Drawable drawable = icon.loadDrawable(context);
        Bitmap bitmap = null;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof VectorDrawable) {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        } else if (drawable instanceof AdaptiveIconDrawable) {
            AdaptiveIconDrawable adaptiveIconDrawable = (AdaptiveIconDrawable) drawable;
            // The background comes first because LayerDrawable draws layers in array order, so the
            // foreground is painted over it.
            Drawable[] drawableArr = {adaptiveIconDrawable.getBackground(), adaptiveIconDrawable.getForeground()};
            LayerDrawable layerDrawable = new LayerDrawable(drawableArr);
            bitmap = Bitmap.createBitmap(layerDrawable.getIntrinsicWidth(), layerDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            layerDrawable.draw(canvas);
        } else {
            LogUtils.logError("RenveTro_Utils: ", "parseIconsFromNotification, drawable class error!");
            return Optional.empty();
        }
        // Covers a BitmapDrawable whose getBitmap returned null.
        return bitmap == null ? Optional.empty() : Optional.of(bitmap);
    }

    public static Optional<NotificationBean> parseNotification(Context context, StatusBarNotification statusBarNotification) {
        if (context == null || statusBarNotification == null || TextUtils.isEmpty(statusBarNotification.getPackageName())) {
            LogUtils.logWarn("RenveTro_Utils: ", "parsePostedNotification, params is null");
            return Optional.empty();
        }
        String packageName = statusBarNotification.getPackageName();
        Notification notification = statusBarNotification.getNotification();
        if (notification == null || notification.extras == null) {
            LogUtils.logWarn("RenveTro_Utils: ", "parsePostedNotification, notification or its extras is null");
            return Optional.empty();
        }
        String title = BundleUtil.getString(notification.extras, Notification.EXTRA_TITLE);
        String content = BundleUtil.getString(notification.extras, Notification.EXTRA_TEXT);
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            LogUtils.logWarn("RenveTro_Utils: ", "parsePostedNotification, notification's title or content is null");
            return Optional.empty();
        }
        NotificationBean notificationBean = new NotificationBean();
        notificationBean.setPackageName(packageName);
        notificationBean.setAppName(getAppNameForCall(context, packageName));
        // For WeChat the caller is taken from the text; for other packages the notification title
        // is used.
        notificationBean.setContactName(parseWeChatCaller(packageName, content).orElse(title));
        notificationBean.setNotificationType(classifyCallNotification(packageName, content));
        notificationBean.setAppIcon(BitmapUtil.getAppIconBitmap(context, packageName).orElse(null));
        notificationBean.setNotificationId(statusBarNotification.getKey());
        notificationBean.setDeviceName(SystemUtils.getDeviceName(context));
        // The large icon is preferred and the small icon is the fallback; orElse evaluates its
        // argument first, so the small icon is loaded even when the large one succeeds.
        notificationBean.setContactAvatar(loadNotificationIcon(context, notification, true).orElse(loadNotificationIcon(context, notification, false).orElse(null)));
        return Optional.of(notificationBean);
    }

    /**
     * Keeps only configs whose app is installed and set to a remind-call type, then returns the
     * name of the first config with the same package, or "" when none matches.
     */
    public static String getAppNameForCall(Context context, String packageName) {
        Optional<AppConfigBean> appConfig = AppTransWhiteManager.getInstance().getAppConfigs().values().stream()
                .filter(bean -> isCallApp(context, bean)).collect(Collectors.toList())
                .stream().filter(bean -> isSamePackage(packageName, bean)).findFirst();
        if (appConfig.isPresent()) {
            return appConfig.get().getApplicationName();
        }
        return "";
    }

    public static boolean isSamePackage(String packageName, AppConfigBean appConfigBean) {
        return TextUtils.equals(packageName, appConfigBean.getPackageName());
    }

    public static Optional<String> parseWeChatCaller(String packageName, String content) {
        // Takes the text before the first 邀请你. Text without it comes back whole, and text starting
        // with it gives an empty name, since split keeps a leading empty element.
        return "com.tencent.mm".equals(packageName) ? Optional.of(content.split("邀请你")[0]) : Optional.empty();
    }

    /**
     * Returns 1 for a voice-call keyword, 2 for a video-call keyword, and -1 for empty text or no
     * match. For example, "邀请你视频通话" matches no voice keyword but contains "视频通话", giving 2.
     */
    public static int classifyCallNotification(String packageName, String content) {
        if (TextUtils.isEmpty(content)) {
            return -1;
        }
        if (!VOICE_CALL_KEYWORDS.stream().anyMatch(content::contains)) {
            return VIDEO_CALL_KEYWORDS.stream().anyMatch(keyword -> content.contains(keyword)) ? 2 : -1;
        }
        return 1;
    }

    /**
     * An app counts only if it is installed and its config's current type is a remind-call type.
     */
    public static boolean isCallApp(Context context, AppConfigBean appConfigBean) {
        return PackageManagerUtil.isAppInstalled(context, appConfigBean.getPackageName()) && AppConfigDbType.isRemindCallType(appConfigBean.getCurrentType());
    }

    public static Optional<ResolveInfo> resolveLauncherInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtils.logWarn("RenveTro_Utils: ", "getResolveInfo, param is null");
            return Optional.empty();
        }
        PackageManager packageManager = context.getPackageManager();
        // Builds a MAIN/LAUNCHER intent limited to the package and resolves it with the given
        // flags; no match gives empty.
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setPackage(packageName);
        return Optional.ofNullable(packageManager.resolveActivity(intent, 786560));
    }
}
