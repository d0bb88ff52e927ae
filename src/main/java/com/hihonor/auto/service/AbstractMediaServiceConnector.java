/*
 * Base for connectors that bind to a third-party playback service for one package and report the
 * result to registered ConnectionCallback objects. A subclass such as IccServiceConnector
 * implements connectMediaService and disConnectMediaService and sets the shared fields
 * mPackageName, mIsConnected and mIsPermissionAgreed. destroy disconnects through the subclass and
 * then drops every callback.
 */
package com.hihonor.auto.service;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.utils.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * MediaServiceConnector父类
 */
public abstract class AbstractMediaServiceConnector {
    // postDelay的间隔时间(ms)
    static final long POST_DELAY = 500L;

    // 连接第三方播放服务，最大的延时请求次数
    static final int MAX_DELAY_COUNT = 10;

    private static final String TAG = "ServiceConnector_Parent: ";

    /**
     * 连接状态，表现为：service连接、controller获取
     */
    boolean mIsConnected = false;

    /**
     * 是否已弹窗并同意媒体权限
     */
    boolean mIsPermissionAgreed = false;

    Context mContext;

    /**
     * Copy-on-write list: each iteration sees a snapshot, so callbacks can be notified while
     * another thread adds one. Duplicates are kept out by addConnectionCallback, not by the list
     * itself.
     */
    CopyOnWriteArrayList<MediaServiceManager.ConnectionCallback> mCallbacks = new CopyOnWriteArrayList<>();

    /**
     * 第三方播放包名
     */
    String mPackageName;

    /**
     * 构造
     *
     * @param context context
     */
    public AbstractMediaServiceConnector(@NonNull Context context) {
        mContext = context;
    }

    /**
     * 添加连接态回调，用于对外暴露连接服务的状态值
     *
     * @param callback callback
     */
    public void addConnectionCallback(MediaServiceManager.ConnectionCallback callback) {
        // Null is ignored and an already registered callback is not added again, so each callback
        // is notified once per event.
        if (callback != null && !mCallbacks.contains(callback)) {
            mCallbacks.add(callback);
        }
    }

    /**
     * 释放资源
     */
    public void destroy() {
        LogUtil.logInfo(TAG, "serviceConnector destroy, pkg: " + mPackageName);
        // 断开连接
        disConnectMediaService();

        // 清除缓存
        mCallbacks.clear();
    }

    /**
     * 连接第三方播放
     *
     * @param packageName packageName
     */
    public abstract void connectMediaService(String packageName);

    /**
     * 断开第三方播放
     */
    public abstract void disConnectMediaService();

    /**
     * 是否已绑定第三方播放服务
     *
     * @return boolean
     */
    public boolean isConnected() {
        return mIsConnected;
    }

    /**
     * 是否同意媒体权限
     *
     * @return boolean
     */
    public boolean isPermissionAgreed() {
        return mIsPermissionAgreed;
    }

    /**
     * 通知权限已同意
     */
    public void sendBroadcastMediaPermissionAgreed() {
        LogUtil.logInfo(TAG, "sendBroadcastMediaPermissionAgreed, pkg: " + mPackageName);

        Intent intent = new Intent("com.hihonor.auto.MEDIA_PERMISSION_AGREED");
        intent.putExtra("packageName", mPackageName);
        // Only receivers registered with LocalBroadcastManager in this process get this intent;
        // the extra carries whatever mPackageName holds, which is still null if no connect was
        // ever attempted.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
