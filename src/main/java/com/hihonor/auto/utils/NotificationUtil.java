/*
 * A process-wide helper, reached through getInstance, that creates notification channels and
 * builders, attaches actions, and posts, cancels and queries notifications. init stores the
 * context and fetches the NotificationManager. On the first run ever, it also removes a fixed set
 * of old channel IDs and records this in a preference flag. Every builder and action method then
 * relies on that stored context. Each builder call also creates its channel, so a notification
 * built here points at an existing channel. release clears the context and manager and lets init
 * run again.
 */
package com.hihonor.auto.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.autocommon.R;

import app.prefs.PrefManager;

/**
 * 通知栏相关工具类。
 *
 */
public class NotificationUtil {
    /**
     * Monitor for the double-checked creation in getInstance.
     */
    public static final Object LOCK = new Object();

    /**
     * volatile, so a thread that reads a non-null value outside the lock also sees a fully
     * constructed object.
     */
    public static volatile NotificationUtil instance = null;

    // 通知栏相关成员
    public Context context;
    /**
     * Fetched lazily by deleteOldChannels. It is null before init and after release; methods that
     * use it either guard against null or try to fetch it again.
     */
    public NotificationManager notificationManager;
    /**
     * Built on the first toggleForeground call and reused afterwards; release does not clear it.
     */
    public Notification.Builder foregroundBuilder;
    /**
     * Guards init against running twice. release resets it, so a later init can store a new
     * context.
     */
    public boolean initialized = false;

    /**
     * 获取实例。
     *
     * @return NotificationUtil
     */
    public static NotificationUtil getInstance() {
        // The first check skips locking once the instance exists. The second check inside the lock
        // stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new NotificationUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 添加pendingIntent通知.
     *
     * @param builder 推送信息
     * @param pIntent 操作类型
     * @param icon    操作图标Id
     * @param title   操作标题Id
     * @return Notification.Builder
     */
    @Nullable
    public Notification.Builder addPendingIntentAction(Notification.Builder builder, PendingIntent pIntent, int icon,
                                                       int title) {
        // A null builder returns null. A null pIntent returns the builder unchanged, so callers
        // can chain without checking the intent. icon and title are resource IDs resolved against
        // the context stored by init, which must already be set.
        if (builder == null) {
            LogUtil.logWarn("NotificationUtil:", "null builder");
            return null;
        }
        if (pIntent != null) {
            Notification.Action action =
                    new Notification.Action.Builder(Icon.createWithResource(context, icon),
                            context.getResources().getString(title), pIntent).build();
            builder.addAction(action);
        }
        return builder;
    }

    /**
     * 添加可执行的待定intent通知。
     *
     * @param builder     推送信息
     * @param actionIntent 操作类型
     * @param requestCode 通讯请求码
     * @param title       操作标题Id
     * @return Notification.Builder
     */
    @Nullable
    public Notification.Builder addActivityAction(Notification.Builder builder, Intent actionIntent, int requestCode,
                                                  int title) {
        if (builder == null) {
            LogUtil.logWarn("NotificationUtil:", "null builder");
            return null;
        }
        if (actionIntent != null) {
            // With FLAG_UPDATE_CURRENT, a later call with the same requestCode and an equal intent
            // reuses the existing PendingIntent and replaces its extras. FLAG_IMMUTABLE means the
            // intent cannot be changed when it is sent.
            PendingIntent pIntent =
                    PendingIntent.getActivity(context, requestCode, actionIntent, PendingIntent.FLAG_IMMUTABLE
                            | PendingIntent.FLAG_UPDATE_CURRENT);
            // Every action gets the fixed logo icon, because this method passes no icon of its own
            // to addPendingIntentAction.
            addPendingIntentAction(builder, pIntent, R.mipmap.ic_logo_smarttravel, title);
        }
        return builder;
    }

    /**
     * 添加可操作广播消息。
     *
     * @param builder      推送信息
     * @param actionIntent 操作类型
     * @param requestCode  通讯请求码
     * @param title        操作标题Id
     * @return Notification.Builder
     */
    @Nullable
    public Notification.Builder addBroadcastAction(Notification.Builder builder, Intent actionIntent, int requestCode,
                                                   int title) {
        if (builder == null) {
            LogUtil.logWarn("NotificationUtil:", "null builder");
            return null;
        }
        if (actionIntent != null) {
            // Same request-code rules as addActivityAction, but tapping the action sends a
            // broadcast instead of starting an activity.
            PendingIntent pIntent =
                    PendingIntent.getBroadcast(context, requestCode, actionIntent, PendingIntent.FLAG_IMMUTABLE
                            | PendingIntent.FLAG_UPDATE_CURRENT);
            addPendingIntentAction(builder, pIntent, R.mipmap.ic_logo_smarttravel, title);
        }
        return builder;
    }

    /**
     * 取消通知。
     *
     * @param notificationId 通知Id.
     */
    public void cancelNotification(int notificationId) {
        // Before init, or after release, this only logs and does nothing.
        if (notificationManager == null) {
            LogUtil.logWarn("NotificationUtil:", "null notificationMgr");
            return;
        }
        LogUtil.logInfo("NotificationUtil:", "cancel notification, id = " + notificationId);
        notificationManager.cancel(notificationId);
    }

    /**
     * 创建通知渠道
     *
     * @param channelId 渠道Id.
     */
    private void createNotificationChannel(String channelId) {
        // Maps the four known channel IDs to a localized name and an importance. Any other ID
        // gets its own channel with the normal name. Creating a channel that already exists
        // does not change its importance, so a new value here only applies to fresh installs.
        if (TextUtils.isEmpty(channelId) || context == null) {
            LogUtil.logError("NotificationUtil:", "create Notification Channel fail ,channelId :" + channelId);
            return;
        }
        NotificationChannel notificationChannel;
        String channelName;
        int channelImportance;
        switch (channelId) {
            case "normal":
                channelName = context.getResources().getString(R.string.notification_type_normal);
                channelImportance = NotificationManager.IMPORTANCE_LOW;
                notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
                break;
            case "update":
                channelName = context.getResources().getString(R.string.notification_type_update);
                channelImportance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
                break;
            case "connect":
                channelName = context.getResources().getString(R.string.notification_type_connect);
                channelImportance = NotificationManager.IMPORTANCE_HIGH;
                notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
                break;
            case "recommend":
                channelName = context.getResources().getString(R.string.notification_type_recommend);
                channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
                notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
                break;
            default:
                channelName = context.getResources().getString(R.string.notification_type_normal);
                channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
                notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
                break;
        }
        // The manager is null if init never ran or release ran. deleteOldChannels then fetches it
        // from the stored context, which the check at the top has already required to be non-null.
        if (notificationManager == null) {
            deleteOldChannels();
        }
        notificationManager.createNotificationChannel(notificationChannel);
    }


    /**
     * 释放
     */
    public void release() {
        // Clears the stored context and manager, so later calls that need them log and return, and
        // so init may run again.
        initialized = false;
        context = null;
        notificationManager = null;
    }

    @Nullable
    public Notification.Builder createNotificationBuilder(String channelId, String contentTitle, String contentText,
                                                          int icon) {
        // Only an empty channel ID returns null. The builder and icon use the context stored by
        // init, so init must have run first.
        if (TextUtils.isEmpty(channelId)) {
            LogUtil.logWarn("NotificationUtil:", "no channel Id");
            return null;
        }
        Notification.Builder builder = new Notification.Builder(context, channelId);
        builder.setSmallIcon(Icon.createWithResource(context, icon)).setChannelId(channelId);
        if (!TextUtils.isEmpty(contentTitle)) {
            builder.setContentTitle(contentTitle);
        }
        if (!TextUtils.isEmpty(contentText)) {
            builder.setContentText(contentText);
        }
        // The channel is created here, before the builder is returned and posted, so a later
        // notify call finds the channel in place.
        createNotificationChannel(channelId);
        return builder;
    }

    /**
     * 创建通知的Builder
     *
     * @param channelId    渠道Id.
     * @param title        通知title.
     * @param text         通知中间的内容.
     * @param isShowWhen   通知是否显示时间.
     * @param notifyStyle  通知样式.
     * @return Builder
     */
    @Nullable
    public Notification.Builder createOngoingNotificationBuilder(String channelId, String title, String text,
                                                                 boolean isShowWhen, @Nullable Notification.Style notifyStyle) {
        if (TextUtils.isEmpty(channelId)) {
            LogUtil.logWarn("NotificationUtil:", "no channel Id");
            return null;
        }
        Notification.Builder builder = new Notification.Builder(context, channelId);
        // Uses the fixed logo icon. setOngoing(true) keeps the user from swiping the notification
        // away, and isShowWhen decides whether the timestamp shows.
        builder.setSmallIcon(Icon.createWithResource(context, R.mipmap.ic_logo_smarttravel))
                .setChannelId(channelId).setShowWhen(isShowWhen).setOngoing(true);
        // A null style leaves the default notification layout.
        if (notifyStyle != null) {
            builder.setStyle(notifyStyle);
        }
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            builder.setContentText(text);
        }
        createNotificationChannel(channelId);
        return builder;
    }

    /**
     * 初始化。
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // Only the first init takes effect. A second call with another context is ignored until
        // release runs.
        if (initialized) {
            LogUtil.logWarn("NotificationUtil:", "already init");
            return;
        }
        LogUtil.logAutoConnect("NotificationUtil:", "init");
        initialized = true;
        this.context = context;
        // Runs here so the one-time cleanup happens before any builder method creates a channel.
        // This matters because one removed ID, connect, is an ID that createNotificationChannel
        // later recreates with its current settings.
        deleteOldChannels();
    }

    /**
     * Besides the one-time cleanup, this is where the NotificationManager is lazily obtained;
     * notify and createNotificationChannel call it when the manager is null.
     */
    private void deleteOldChannels() {
        if (context == null) {
            LogUtil.logError("NotificationUtil:", "init notification mContext is null");
            return;
        }
        if (notificationManager == null) {
            LogUtil.logInfo("NotificationUtil:", "init notification mgr");
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (notificationManager != null) {
            // The flag is written before the deletions, so the cleanup runs at most once while the
            // preference is stored, even if a deletion call fails.
            if (!PrefManager.getBooleanPref(context, PrefType.PREF_DELED_ALL_OLD_CHANNEL)) {
                PrefManager.putBooleanPref(context, PrefType.PREF_DELED_ALL_OLD_CHANNEL, true);
                notificationManager.deleteNotificationChannel("keyguard_notification");
                notificationManager.deleteNotificationChannel("connect");
                notificationManager.deleteNotificationChannel("show");
                notificationManager.deleteNotificationChannel("user_gain");
                notificationManager.deleteNotificationChannel("connect_ap");
                notificationManager.deleteNotificationChannel("drive_mode_usergain");
                notificationManager.deleteNotificationChannel("default");
            }
        }
    }

    /**
     * 通知状态判断。
     *
     * @param id 通知id。
     * @return 是否
     */
    public boolean isNotificationActive(int id) {
        if (notificationManager == null) {
            LogUtil.logWarn("NotificationUtil:", "null notificationMgr");
            return false;
        }
        LogUtil.logInfo("NotificationUtil:", "notificationId = " + id);
        // getActiveNotifications lists only the notifications this app has posted, so the search
        // covers only those.
        StatusBarNotification[] statusBarNotifications = (notificationManager.getActiveNotifications());
        if (statusBarNotifications == null) {
            LogUtil.logWarn("NotificationUtil:", "statusBarNotifications is null");
            return false;
        }
        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
            // Matches by ID alone, so a notification posted with a tag and the same ID also counts
            // as active.
            if (statusBarNotification.getId() == id) {
                LogUtil.logWarn("NotificationUtil:", "found the notification");
                return true;
            }
        }
        return false;
    }

    /**
     * 设置内容消息。
     *
     * @param builder     推送信息
     * @param actionIntent 操作类型
     * @param requestCode 通讯请求码
     * @return Notification.Builder
     */
    @Nullable
    public Notification.Builder setBroadcastContentIntent(Notification.Builder builder, Intent actionIntent,
                                                          int requestCode) {
        if (builder == null) {
            LogUtil.logWarn("NotificationUtil:", "null builder");
            return null;
        }
        if (actionIntent != null) {
            // Sets what a tap on the notification body does. The same requestCode and
            // FLAG_UPDATE_CURRENT rules apply as in the action helpers.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, requestCode, actionIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(pIntent);
        }
        return builder;
    }

    /**
     * 发送通知。
     *
     * @param notificationId 通知Id.
     * @param notification 通知
     */
    public void notify(int notificationId, Notification notification) {
        if (notification == null) {
            LogUtil.logWarn("NotificationUtil:", "null notification");
            return;
        }
        // Tries once to recover the manager from the stored context. If the context is null too,
        // the next check logs and drops the notification.
        if (notificationManager == null) {
            deleteOldChannels();
        }
        if (notificationManager == null) {
            LogUtil.logWarn("NotificationUtil:", "null notificationMgr");
            return;
        }
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 以前台通知启动服务后立即退出前台状态。
     *
     * @param service 服务
     */
    public void toggleForeground(Service service) {
        if (context == null) {
            LogUtil.logError("NotificationUtil:", "toggle foreground Notification mContext is null");
            return;
        }
        LogUtil.logInfo("NotificationUtil:", "getRenveTro");
        if (foregroundBuilder == null) {
            // Created on the first call with the normal channel and the fixed logo, then reused on
            // later calls.
            foregroundBuilder = new Notification.Builder(context, "normal");
            foregroundBuilder.setShowWhen(true).setOngoing(true)
                    .setSmallIcon(Icon.createWithResource(context, R.mipmap.ic_logo_smarttravel));
        }
        String channelId = "normal";
        String channelName = context.getString(R.string.notification_type_normal);
        int channelImportance = NotificationManager.IMPORTANCE_LOW;
        // Creates the normal channel directly, with the same low importance
        // createNotificationChannel gives that ID, so the builder's channel exists before
        // startForeground.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
        notificationManager.createNotificationChannel(notificationChannel);

        Notification notification = foregroundBuilder.build();
        // Uses notification ID 100. Passing true to stopForeground also removes that notification,
        // so it does not stay visible.
        service.startForeground(100, notification);
        service.stopForeground(true);
    }
}
