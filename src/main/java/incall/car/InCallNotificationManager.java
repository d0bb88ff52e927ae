/*
 * Shows and hides in-call notifications on the car display through the floating-window manager,
 * with NotificationDataCache as the store keyed by each item's key. show runs three steps in
 * order. First, buildView decides from the cache whether the item is new and, for phone-type data,
 * creates or reuses its row view. Next, the item is added to the cache. Last, showNotification
 * reads the item back by key and displays it. Only type 2, the value NotificationData.isPhoneType
 * tests for, is built, shown or hidden; other types are logged and ignored.
 */
package incall.car;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carincall.notification.NotificationRow;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

import app.navi.AutoDisplayUtils;
import app.notification.NotificationDataCache;
import app.notification.NotificationFloatWindowManager;

public class InCallNotificationManager {
    private static final String TAG = "InCallRenveTroManager ";

    public static InCallNotificationManager instance;

    public static synchronized InCallNotificationManager getInstance() {
        if (instance == null) {
            instance = new InCallNotificationManager();
        }
        return instance;
    }

    /**
     * 隐藏通知栏
     *
     * @param notificationData 通知数据
     */
    public void hide(@NonNull NotificationData notificationData) {
        // The cached entry is dismissed, not the argument, so the caller only needs an object with
        // the same key.
        NotificationData renveTro= NotificationDataCache.getInstance().get(notificationData.getKey());
        if (renveTro == null) {
            LogUtil.logWarn(TAG, "this car notification not exist");
            return;
        }
        if (renveTro.getType() == 2) {
            LogUtil.logInfo(TAG, "hide notification");
            NotificationFloatWindowManager.getInstance().dismissNotification(renveTro);
        }else {
            LogUtil.logInfo(TAG, "no such type to hide");
        }


    }

    /**
     * 显示通知栏
     *
     * @param notificationData 通知数据
     */
    public void show(final NotificationData notificationData) {
        // buildView must run before the cache add, or every item would look already present and no
        // new row would be made. showNotification must run after the add, since it reads the item
        // from the cache.
        buildView(notificationData);
        NotificationDataCache.getInstance().add(notificationData);
        showNotification(notificationData.getPackageName(), notificationData.getId(), notificationData.getKey());
    }

    public final void buildNotification(NotificationData notificationData, boolean isNewNotification) {
        // A new item gets a fresh row sized for the car display. An existing one borrows the row
        // already stored on the cached entry, and gets none if that lookup returns null.
        if (isNewNotification) {
            Optional<Context> autoContext = AutoDisplayUtils.getAutoDisplayContext();

            if (!autoContext.isPresent()) {
                LogUtil.logWarn(TAG, "buildInCallNotificationTemplate, car context is null");
                // Returning here leaves the row null on the data object.
                return;
            }

            NotificationRow notificationRow = new NotificationRow(autoContext.get());
            notificationRow.setLayoutParams(new LinearLayout
                    .LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            LogUtil.logWarn(TAG, "buildInCallNotificationTemplate: " + notificationRow);
            // resetLayout replaces the MATCH_PARENT params set just above with fixed pixel sizes
            // whenever the car context and window manager are available.
            resetLayout(notificationRow, notificationData);
            notificationData.setRow(notificationRow);
        } else {
            // 如果已经创建，直接复用已有的视图
            NotificationData tempRenveTro =
                    NotificationDataCache.getInstance().get(notificationData.getKey());
            if (tempRenveTro != null) {
                notificationData.setRow(tempRenveTro.getRow());
            }
        }
    }

    public final void buildView(@NonNull NotificationData notificationData) {
        String key = notificationData.getKey();
        boolean isNewNotification = NotificationDataCache.getInstance().isMissing(key);
        LogUtil.logInfo(TAG, "buildNotificationView, isNewNotification: " + isNewNotification
                + " , renveTro.getKey: " + notificationData.getKey());
        if (notificationData.getType() == 2) {
            buildNotification(notificationData, isNewNotification);
            // The flag records whether this call created the row: true for a first appearance,
            // false for an update.
            notificationData.setNotified(isNewNotification);
        } else {
            LogUtil.logInfo(TAG, "no such type to build");
        }

    }

    public final void resetLayout(View view, NotificationData notificationData) {
        Optional<Context> autoContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoContext.isPresent()) {
            LogUtil.logWarn(TAG, "resetInCallNotificationLayout, car context is null");
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        if (!(autoContext.get().getSystemService(Context.WINDOW_SERVICE) instanceof WindowManager)) {
            return;
        }
        ((WindowManager) autoContext.get().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay()
                .getRealMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        Resources resources = autoContext.get().getResources();
        //设置宽度
        int calculatedWidth = screenWidth - AutoDisplayUtils.getAutoDockWidth(false);

        int maxWindowWidth = resources.getDimensionPixelSize(R.dimen.phone_window_max_width);
        int width = calculatedWidth;
        if (calculatedWidth > maxWindowWidth) {
            width = maxWindowWidth;
        }
        int maxWidth = resources.getDisplayMetrics().widthPixels;
        if (width > maxWidth) {
            width = maxWidth;
        }
        //设置高度
        int height = GaldeRaManager.isIcceProtocol()
                ? resources.getDimensionPixelSize(R.dimen.phone_window_max_height_icce)
                : resources.getDimensionPixelSize(R.dimen.phone_window_max_height);
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public final void showNotification(String packageName, int id, String key) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "package name is null when show");
            return;
        }

        // The item shown is the cached one for this key, so show's cache add must have happened
        // first.
        NotificationData notificationData = NotificationDataCache.getInstance().get(key);
        if (notificationData == null) {
            LogUtil.logWarn(TAG, "this car notification not exist, need to create first");
            return;
        }
        NotificationFloatWindowManager.getInstance().init();
        if (notificationData.getType() == 2) {
            LogUtil.logInfo(TAG, "show phone type notification");
            NotificationFloatWindowManager.getInstance().showNotification(notificationData);
        } else {
            LogUtil.logInfo(TAG, "no such type to show");
        }
    }
}
