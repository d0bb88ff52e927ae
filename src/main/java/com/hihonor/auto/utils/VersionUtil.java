/*
 * Shows a confirm dialog asking the user to update the app and acts on the choice through a lazily
 * created singleton. Confirming opens the app-market detail page and then calls onUserAgreed, or
 * finishes the activity when no listener is given. Cancelling or pressing back calls
 * onUserRejected, or, without a listener, finishes the activity and kills the current process.
 */
package com.hihonor.auto.utils;

import android.app.Activity;
import android.view.KeyEvent;

import com.hihonor.autocommon.R;

/**
 * 版本升级工具类
 */
public class VersionUtil {
    public VersionUtil() {
    }

    /**
     * 内部加载器
     */
    public static class InstanceHolder {
        /**
         * Built when InstanceHolder is first loaded, which class loading does once per class
         * loader and thread-safely.
         */
        public static final VersionUtil INSTANCE = new VersionUtil();

        /**
         * 获取实例
         *
         * @return 版本升级工具类
         */
        public static VersionUtil getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 获取实例
     *
     * @return 版本升级工具类
     */
    public static VersionUtil getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 弹窗后选择后，是否进行回调的接口
     */
    public interface VersionUpdateDialogListener {
        /**
         * 选择确认升级的回调
         */
        void onUserAgreed();

        /**
         * 选择取消升级的回调
         */
        void onUserRejected();
    }

    /**
     * 弹出升级弹窗
     *
     * @param activity 上下文
     * @param listener 回调监听接口
     */
    public void showUpdateDialog(final Activity activity,
                                 final VersionUpdateDialogListener listener) {
        // A missing, finishing or destroyed activity gets no dialog and no callback at all.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The three lambdas route confirm, cancel and key events to the static helpers below, all
        // using the same activity and listener.
        DialogUtil.safeShow(activity, DialogUtil.createConfirmDialog(activity,
                () -> openAppMarket(activity, listener), () -> rejectUpdate(listener, activity),
                (keyCode, event) -> handleBackKey(listener, activity, keyCode, event),
                activity.getString(R.string.update_tips),
                activity.getString(R.string.lite_update_msg),
                activity.getString(R.string.update_now), activity.getString(R.string.tips_cancel)));
    }

    /**
     * 打开应用市场
     *
     * @param activity 上下文
     * @param listener 将监听的回调传入
     */
    private static void openAppMarket(Activity activity, VersionUpdateDialogListener listener) {
        // The market page opens whether or not a listener is present; only the follow-up differs.
        AppMarketUtils.openMarketDetail(activity, "com.hihonor.auto");
        if (listener != null) {
            listener.onUserAgreed();
            return;
        }
        activity.finish();
    }

    /**
     * 拒绝更新
     */
    private static void rejectUpdate(VersionUpdateDialogListener listener, Activity activity) {
        if (listener != null) {
            listener.onUserRejected();
            return;
        }
        // Without a listener, declining ends the app: the activity finishes and then the process
        // is killed.
        activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private static void handleBackKey(VersionUpdateDialogListener listener, Activity activity,
                                      int keyCode, KeyEvent event) {
        // Keys other than back are ignored, leaving the dialog open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onUserRejected();
                return;
            }
            activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
