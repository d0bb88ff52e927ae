package com.hihonor.auto;

import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Looper;

/**
 * 音乐服务连接管理抽象类
 */
public abstract class AbstractControlClient {
    // 当前连接设备应用的包名
    protected String mPackageName;

    /**
     * 获取音乐播放器的包名
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * 初始化数据
     */
    public void init(String packageName) {
        // Overwrites the player package on every call. getPackageName() returns null until this
        // runs.
        mPackageName = packageName;
    }

    /**
     * 切换歌曲，刷新歌曲信息
     *
     * @param mediaMetadata 每首歌信息
     */
    public abstract void updateMediaData(MediaMetadata mediaMetadata);

    /**
     * 更新播放状态的回调
     *
     * @param playbackState 媒体播放状态
     */
    public abstract void updatePlaybackState(PlaybackState playbackState);


    /**
     * 音频播放重置
     */
    public abstract void reset();


    /**
     * 是否是主线程
     *
     * @return 是或否
     */
    public boolean isMainLoop() {
        // True only on the main thread. A thread without a looper gets null from myLooper(), so
        // this returns false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * 媒体数据发生改变
     *
     * @param extras 音频文件扩展
     */
    public abstract void onExtrasChange(Bundle extras);

    /**
     * MediaSession生命周期结束
     */
    public abstract void onSessionDestroy();

    /**
     * MediaSession事件的回调
     *
     * @param session 会话事件名称
     * @param extras 音频文件扩展
     */
    public abstract void onSessionEvent(String session, Bundle extras);
}
