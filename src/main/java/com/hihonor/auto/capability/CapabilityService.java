/*
 * Bound service that hands out the GaldeRaAdapter binder once for each calling process. onBind
 * records the caller's pid in callerBinders, binds CarAudioService and reports the binding.
 * onUnbind removes that pid and schedules a disconnect event in the background. onDestroy clears
 * the map, unbinds the audio service if carAudioBound says it is bound, and resets the adapter and
 * the CastManager. onStartCommand only switches the foreground notification.
 */
package com.hihonor.auto.capability;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import app.nearby.GaldeRaAdapter;

import com.hihonor.auto.carlifeplus.caraudio.CarAudioService;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.thirdappinteractor.ThirdAppEventMgr;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.NotificationUtil;
import com.hihonor.autoservice.service.cast.CastManager;

import java.util.HashMap;

/**
 * Service handing out one capability binder per calling process.
 *
 */
public class CapabilityService extends Service {
    /**
     * Maps a calling process id to the binder it was given; a pid already present makes onBind
     * return null.
     */
    public HashMap<Integer, IBinder> callerBinders = new HashMap();
    /**
     * Tracks whether bindService was called, so that onDestroy calls unbindService only after a
     * bind, since unbinding a connection that was never bound throws.
     */
    private boolean carAudioBound = false;
    public final ServiceConnection carAudioConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };

    public final void bindCarAudioService() {
        Intent intent = new Intent(this, CarAudioService.class);
        intent.setComponent(new ComponentName(this.getPackageName(), CarAudioService.class.getName()));
        // BIND_AUTO_CREATE creates CarAudioService if needed and keeps it alive while this
        // connection stays bound.
        bindService(intent, carAudioConnection, BIND_AUTO_CREATE);
        carAudioBound = true;
    }

    /**
     * On bind i binder.
     *
     * @param intent the intent
     * @return the i binder
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logAutoConnect("CapabilityService: ", "onBind");
        // A process that already holds a binder gets null on a repeat bind instead of a second
        // reference.
        if (callerBinders.get(Binder.getCallingPid()) != null) {
            LogUtil.logDebug("CapabilityService: ", "onBind has already got return.");
            return null;
        }
        GaldeRaAdapter galdeRaAdapter = GaldeRaAdapter.getInstance(this);
        if (galdeRaAdapter == null) {
            LogUtil.logDebug("CapabilityService: ", "onBind denied.");
            // galdeRaAdapter is null here, so the caller gets no binder and nothing is recorded
            // for its pid.
            return galdeRaAdapter;
        }
        // The pid entry is recorded before the audio binding and the data report run, and only for
        // a non-null adapter.
        callerBinders.put(Binder.getCallingPid(), galdeRaAdapter);
        bindCarAudioService();
        // 数据上报
        BigDataReporter.reportServiceBound();
        return galdeRaAdapter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        LogUtil.logDebug("CapabilityService: ", "onDestroy");
        super.onDestroy();
        // Clearing the map means binds after a restart of this service start with no known
        // callers.
        callerBinders.clear();
        if (carAudioBound) {
            unbindService(carAudioConnection);
            carAudioBound = false;
        }
        GaldeRaAdapter.getInstance(this).reset();
        CastManager.getInstance().reset();
    }

    /**
     * On start command int.
     *
     * @param intent  the intent
     * @param flags   the flags
     * @param startId the start id
     * @return the int
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // a new start request arrives.
        NotificationUtil.getInstance().toggleForeground(this);
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logAutoConnect("CapabilityService: ", "onUnbind ");
        // The disconnect event runs on a background executor, so onUnbind returns without waiting
        // for it.
        AppExecutors.getInstance().executeBackground(ThirdAppEventMgr::honorAutoDisConnected);
        // Removing the pid lets that process get a binder again on its next onBind.
        callerBinders.remove(Binder.getCallingPid());
        return super.onUnbind(intent);
    }
}
