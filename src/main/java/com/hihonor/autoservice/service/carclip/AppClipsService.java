/*
 * Serves one clip over Binder. The constructor fetches the ZenvoLioClip singleton for the given
 * context, and getAppClips wraps that clip in a new one-element list on each call.
 * getAppClipsByUuid returns the clip only when the requested uuid matches its uuid string, and
 * both version methods report 1.
 */
package com.hihonor.autoservice.service.carclip;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder entry point that exposes a single ZenvoLioClip, created from the context passed on
 * first construction.
 */
public class AppClipsService extends IAppClipsEntry.Stub {
    public static final Object instanceLock = new Object();

    public static volatile AppClipsService instance;

    public Context context;

    public ZenvoLioClip clip;

    public AppClipsService(Context context) {
        this.context = context;
        this.clip = ZenvoLioClip.getInstance(context);
    }

    /**
     * 获取 AppClipsService 单例
     *
     * @return AppClipsService 实例
     */
    public static AppClipsService getInstance(Context context) {
        // Double-checked locking on instanceLock, together with the volatile field, creates the
        // service once; any context passed on later calls is ignored.
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new AppClipsService(context);
                }
            }
        }
        return instance;
    }

    @Override
    public int getVersionCode() throws RemoteException {
        return 1;
    }

    @Override
    public int getCapabilityVersionCode() throws RemoteException {
        return 1;
    }

    @Override
    public List<IBinder> getAppClips(int index) throws RemoteException {
        List<IBinder> binderList = new ArrayList<>();
        binderList.add(clip);
        return binderList;
    }

    @Override
    @Nullable
    public IAppClip getAppClipsByUuid(String uuid, int index) throws RemoteException {
        // The argument is compared with the string form of the clip's uuid, so it must use that
        // same text format, otherwise null is returned; a null argument throws
        // NullPointerException.
        if (uuid.equals(clip.uuid.toString())) {
            return clip;
        }
        return null;
    }
}
