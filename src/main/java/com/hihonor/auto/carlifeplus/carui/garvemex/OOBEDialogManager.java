/*
 * Queues OOBE dialog callbacks in one shared instance and shows them one at a time, in insertion
 * order. showFirstDialog first calls the version update, audio device and voice assistant
 * managers, then fires the head listener. The queue advances only through tryToShowNextDialog,
 * which drops the head and fires the new head. Adding, clearing, and reading or removing the head
 * all happen under mLock, so these steps do not interleave.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex;

import android.annotation.SuppressLint;
import android.content.Context;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.VersionUpdateManager;

import app.audio.GalderaAudioDeviceManager;

import java.util.concurrent.CopyOnWriteArrayList;

import app.voice2.AmapVoiceControlManager;

/**
 * OOBE弹窗管理器，统一管理OOBE弹窗显示
 *
 */
public class OOBEDialogManager {
    private static final String TAG = "OOBEDialogManager: ";

    @SuppressLint("StaticFieldLeak")
    public static OOBEDialogManager sInstance;
    // 添加同步锁
    public final Object mLock = new Object();

    public final CopyOnWriteArrayList<GarveMexShowDialogListener> mDialogListeners =
            new CopyOnWriteArrayList<>();

    /**
     * 显示弹框回调
     *
     */
    public interface GarveMexShowDialogListener {
        /**
         * 显示弹框
         */
        void onShowDialog();
    }

    /**
     * Lazily created; synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized OOBEDialogManager getInstance() {
        if (sInstance == null) {
            sInstance = new OOBEDialogManager();
        }
        return sInstance;
    }

    /**
     * 添加弹窗监听器，已存在的不重复添加
     * @param listener 弹窗监听器
     */
    public void addDialogListener(GarveMexShowDialogListener listener) {
        synchronized (mLock) {
            // Duplicates are found with equals; a listener already queued keeps its original
            // place.
            if (!mDialogListeners.contains(listener)) {
                mDialogListeners.add(listener);
                LogUtils.i(TAG, "mDialogListeners.size: " + mDialogListeners.size());
            }
        }
    }

    /**
     * 清空所有弹窗监听器
     */
    public void clearDialogListeners() {
        synchronized (mLock) {
            mDialogListeners.clear();
        }
    }

    /**
     * show first dialog,第一个就是优先级最高的
     *
     * @param context context
     */
    public void showFirstDialog(Context context) {
        if (context == null) {
            LogUtils.w(TAG, "context is null");
            return;
        }

        // 版本更新弹窗
        VersionUpdateManager.getInstance().init(context);
        // 音频设备弹窗
        GalderaAudioDeviceManager.getInstance().tryToShowAudioDeviceLauncherDialog(context);
        // 显示语音助手OOBE弹窗
        AmapVoiceControlManager.getInstance().tryShowLauncherDialog(context);
        synchronized (mLock) {
            // Nothing is removed here; the head stays queued until tryToShowNextDialog.
            if (mDialogListeners.size() == 0) {
                return;
            }
            LogUtils.i(TAG, "GarveMex_ShowFirstDialog!");
            // onShowDialog runs while mLock is held.
            mDialogListeners.get(0).onShowDialog();
        }
    }

    /**
     * 尝试展示下一个弹框
     */
    public void tryToShowNextDialog() {
        synchronized (mLock) {
            // The finished head is removed; the next entry, if any, is shown.
            if (mDialogListeners.size() >= 1) {
                mDialogListeners.remove(0);
                if (mDialogListeners.size() > 0) {
                    LogUtils.i(TAG, "tryToShowNextDialog!");
                    mDialogListeners.get(0).onShowDialog();
                }
            } else {
                LogUtils.i(TAG, "mDialogListeners is null!");
            }
        }
    }
}
