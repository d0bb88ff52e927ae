/*
 * Base Android service that serves a binder made by the subclass and ties that binder to the
 * service lifecycle. onCreate builds the binder through initBinder and then calls the create hook.
 * onDestroy runs the cleanup hook, then the binder's own cleanup, and then drops the binder.
 * onBind throws when no binder exists.
 */
package com.hihonor.auto.voice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hihonor.auto.utils.LogUtils;

/**
 * Base class for voice services.
 *
 * <p> Extends {@link android.app.Service} and provides the common binder handling;
 * subclasses supply the binder through {@link #initBinder()}.
 *
 */
public abstract class VoiceBaseService extends Service {
    // Created by initBinder() in onCreate() and released in onDestroy().
    private IProfileServiceBinder mBinder;

    /**
     * Set once in the constructor and used as the log tag for every lifecycle callback.
     */
    private final String mName;

    public VoiceBaseService() {
        // getName can be overridden, but it runs here before subclass fields are initialized; by
        // default it gives the runtime class's simple name.
        mName = getName();
    }

    public abstract IProfileServiceBinder initBinder();

    @Override
    public void onCreate() {
        LogUtils.logInfo(mName, "onCreate");
        super.onCreate();
        mBinder = initBinder();
        create();
    }

    @Override
    public void onDestroy() {
        LogUtils.logDebug(mName, "onDestroy");
        cleanup();
        if (mBinder != null) {
            mBinder.cleanup();
            mBinder = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.logInfo(mName, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logInfo(mName, "onBind intent:" + intent);
        // Binding is refused when initBinder returned null or the service is already destroyed.
        if (mBinder == null) {
            throw new UnsupportedOperationException("Cannot bind to " + mName);
        }
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo(mName, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public void create() {
    }

    public void cleanup() {
    }

    public String getName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Binder type that the service can tell to release its resources when the service is
     * destroyed.
     */
    public interface IProfileServiceBinder extends IBinder {
        void cleanup();
    }
}
