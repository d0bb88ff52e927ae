/*
 * Offers static entry points for showing a toast on the car display. Each one looks up the display
 * context, returns without showing anything if there is none, and drives one shared
 * CarToastManager that is created lazily and reused. The resource and formatted variants resolve
 * the string and then hand it to showTextWithDuration, and cancel releases the shared manager.
 */
package app.toast;

import android.annotation.SuppressLint;
import android.content.Context;

import app.navi.AutoDisplayUtils;

import com.hihonor.auto.utils.LogUtils;

import java.util.Optional;

/***
 * @Description: 封装CarToast
 */
public class CarToast {

    /**
     * This field is shared by every call, so a new toast replaces the one on screen. It is null
     * until the first show and again after cancel.
     */
    @SuppressLint("StaticFieldLeak")
    public static CarToastManager sCurrentToast;

    /**
     * 显示Toast内容
     *
     * @param resourceId strId
     */
    public static void showRes(int resourceId) {
        // 2000 ms is the shorter of the two durations CarToastManager accepts, which are 2000 and
        // 3500.
        showResWithDuration(resourceId, 2000L);
    }

    /**
     * 显示Toast内容
     *
     * @param resourceId strId
     * @param duration   显示持续时长
     */
    public static void showResWithDuration(int resourceId, long duration) {
        Optional<Context> displayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!displayContext.isPresent()) {
            return;
        }
        if (sCurrentToast == null) {
            sCurrentToast = new CarToastManager();
        }
        String str = displayContext.get().getResources().getString(resourceId);
        showTextWithDuration(str, duration);
    }

    /**
     * 显示带格式参数的Toast内容
     *
     * @param resourceId 字符串资源id
     * @param duration   显示持续时长
     * @param args       可变长参数
     */
    public static void showFormattedWithDuration(int resourceId, long duration, Object... args) {
        Optional<Context> displayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!displayContext.isPresent()) {
            LogUtils.logWarn("CarToast", "makeToast, car context is null");
            return;
        }
        if (sCurrentToast == null) {
            sCurrentToast = new CarToastManager();
        }
        // The args fill the format specifiers of the string resource, as with
        // Resources.getString(int, Object...).
        String str = displayContext.get().getResources().getString(resourceId, args);
        showTextWithDuration(str, duration);
    }

    /**
     * 显示带格式参数的Toast内容
     *
     * @param resourceId 字符串资源id
     * @param args       可变长参数
     */
    public static void showFormatted(int resourceId, Object... args) {
        showFormattedWithDuration(resourceId, 2000L, args);
    }

    /**
     * 显示text类型的Toast内容
     *
     * @param content  显示的内容
     * @param duration 显示持续时长
     */
    public static void showTextWithDuration(String content, long duration) {
        Optional<Context> displayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!displayContext.isPresent()) {
            return;
        }
        if (sCurrentToast == null) {
            sCurrentToast = new CarToastManager();
        }
        // setContext must come first, because it builds the window parameters and text view that
        // setContent and show rely on. setDuration turns any value other than 2000 or 3500 into
        // 2000, so a request for 5000 shows for 2000 ms.
        sCurrentToast.setContext(displayContext.get())
            .setDuration(duration)
            .setContent(content)
            .show();
    }

    /***
     * 取消当前Toast
     */
    public static void cancel() {
        // Clearing the field makes the next show build a new manager with fresh views.
        if (sCurrentToast != null) {
            sCurrentToast.release();
            sCurrentToast = null;
        }
    }
}
