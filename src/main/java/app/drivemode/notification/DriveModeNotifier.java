package app.drivemode.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hihonor.auto.activity.DriveModeMainActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.NotificationUtil;

/**
 * Posts the drive mode notifications: the recommendation to try drive mode after a car's
 * bluetooth connects, and the ongoing capsule that shows drive mode running while another app is
 * in front. Both open the drive mode page.
 */
public class DriveModeNotifier {
    private static final String TAG = "DMNotifier: ";

    /**
     * Beside the connection notifications' ids 101 to 107.
     */
    private static final int RECOMMEND_NOTIFICATION_ID = 108;

    private static final int CAPSULE_NOTIFICATION_ID = 109;

    private static final int RECOMMEND_REQUEST_CODE = 108;

    private static final int CAPSULE_REQUEST_CODE = 109;

    private static final Object LOCK = new Object();

    private static volatile DriveModeNotifier instance;

    /**
     * Application context from init; null after release, when nothing new is posted. Posted
     * notifications can still be cancelled.
     */
    private Context context;

    /**
     * Type of the capsule showing, null when none.
     */
    private String capsuleType;

    public static DriveModeNotifier getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new DriveModeNotifier();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "init, context is null");
            return;
        }
        LogUtil.logInfo(TAG, "init");
        this.context = context.getApplicationContext();
        NotificationUtil.getInstance().init(this.context);
    }

    public synchronized void release() {
        LogUtil.logInfo(TAG, "release");
        context = null;
    }

    /**
     * Recommends drive mode; a tap opens the drive mode page and removes the notification.
     */
    public synchronized void sendRecommendNotification() {
        if (context == null) {
            LogUtil.logWarn(TAG, "sendRecommendNotification, not initialized");
            return;
        }
        String title = context.getString(R.string.drive_mode_content);
        String content = context.getString(R.string.drive_mode_auto_enter_sub);
        Notification.Builder builder = NotificationUtil.getInstance().createNotificationBuilder("recommend",
                title, content, R.mipmap.ic_logo_smarttravel);
        if (builder == null) {
            return;
        }
        builder.setContentIntent(createDriveModeIntent(RECOMMEND_REQUEST_CODE)).setAutoCancel(true);
        LogUtil.logInfo(TAG, "sendRecommendNotification");
        NotificationUtil.getInstance().notify(RECOMMEND_NOTIFICATION_ID, builder.build());
    }

    public void cancelDriveModeNotification() {
        LogUtil.logInfo(TAG, "cancelDriveModeNotification");
        NotificationUtil.getInstance().cancelNotification(RECOMMEND_NOTIFICATION_ID);
    }

    /**
     * Shows, or refreshes, the ongoing capsule of the given type; a tap brings the running drive
     * mode page back to the front.
     *
     * @param type capsule type, such as "drivemode_running"
     */
    public synchronized void sendFirstCapsule(String type) {
        if (context == null) {
            LogUtil.logWarn(TAG, "sendFirstCapsule, not initialized, type: " + type);
            return;
        }
        Notification.Builder builder = NotificationUtil.getInstance().createOngoingNotificationBuilder("normal",
                context.getString(R.string.drive_mode_content), null, false, null);
        if (builder == null) {
            return;
        }
        builder.setContentIntent(createDriveModeIntent(CAPSULE_REQUEST_CODE));
        builder.getExtras().putString("capsule_type", type);
        LogUtil.logInfo(TAG, "sendFirstCapsule, type: " + type + ", was: " + capsuleType);
        capsuleType = type;
        NotificationUtil.getInstance().notify(CAPSULE_NOTIFICATION_ID, builder.build());
    }

    public synchronized void cancelCapsuleNotification() {
        LogUtil.logInfo(TAG, "cancelCapsuleNotification, type: " + capsuleType);
        capsuleType = null;
        NotificationUtil.getInstance().cancelNotification(CAPSULE_NOTIFICATION_ID);
    }

    private PendingIntent createDriveModeIntent(int requestCode) {
        Intent intent = new Intent(context, DriveModeMainActivity.class);
        // An existing drive mode page is brought forward instead of a second one being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
