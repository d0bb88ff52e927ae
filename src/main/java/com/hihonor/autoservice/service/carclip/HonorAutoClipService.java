/*
 * Bound service that gives clients the binder it gets from AppClipsService.getInstance in
 * onCreate, and drops its reference to that binder when clients unbind.
 */
package com.hihonor.autoservice.service.carclip;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtils;

/**
 * app clip service
 */
public class HonorAutoClipService extends Service {

    private static final String TAG = "HonorAutoClipService";
    public static final Object lock = new Object();


    public AppClipsService binder;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfo(TAG, "onCreate");
        binder = AppClipsService.getInstance(HonorAutoClipService.this);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logInfo(TAG, "onUnbind");
        // Once onUnbind has cleared the field, this returns null.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.logInfo(TAG, "onUnbind");
        clearBinder();
        return super.onUnbind(intent);
    }

    public final void clearBinder() {
        // Uses the class-wide static lock, so this reset is serialized with any other code that
        // synchronizes on HonorAutoClipService.lock.
        synchronized (lock) {
            binder = null;
        }
    }
}
