/*
 * Bound service that starts GaldeRa car audio forwarding. Binding reads the requested protocol
 * from the intent. For GaldeRa, it registers a device connection listener and initializes
 * GalderaAudioController in multi or single mode, chosen from prefs and system support. Connection
 * state changes then start forwarding (state 6, unless the audio strategy pref is 0) or stop it
 * and unregister the listener (state 0). Destroying the service also unregisters the listener.
 */
package com.hihonor.auto.carlifeplus.caraudio;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.devicemgr.HonorAutoDeviceManager;

import app.prefs.PrefManager;

/**
 * carAudio Service
 */
public class CarAudioService extends Service {
    private static final String TAG = "CarAudioService";
    public Context serviceContext;
    /**
     * The strategy pref is re-read on each state change, so a changed pref takes effect at the
     * next event.
     */
    public DeviceConnectStateListener connectStateListener = new DeviceConnectStateListener() {
        @Override
        public void onStateChange(String id, int changeType, int state, String deviceName) {
            int audioStrategy = PrefManager.getIntPref(serviceContext,
                    PrefType.PREF_AUDIO_DEVICE_STRATEGY);
            LogUtils.i(TAG, "onStateChange: " + state + ", " + audioStrategy);
            // With state 6 and strategy 0, forwarding is not started; only a log line is written.
            if (state == 6) {
                if (audioStrategy == 0) {
                    LogUtils.i(TAG, "bluetooth strategy!");
                } else {
                    GalderaAudioController.getInstance().startTransporter();
                }
            } else if (state == 0) {
                // State 0 stops forwarding and unregisters this listener. A later connection needs
                // another initGalderaProtocol call to be observed.
                GalderaAudioController.getInstance().stopTransporter();
                HonorAutoDeviceManager.getInstance().unregisterStateListener(
                        connectStateListener, ProtocolManager.ProtocolType.GALDERA);
            } else {
                LogUtils.v(TAG, "other state");
            }
        }
    };

    public final void initGalderaProtocol(Intent intent) {
        LogUtils.i(TAG, "init");
        ProtocolManager.ProtocolType galdera = ProtocolManager.ProtocolType.GALDERA;
        // A missing extra defaults to the GaldeRa protocol number.
        int protocol = intent.getIntExtra("protocol", galdera.toNumber());
        // Only values above the enum count are rejected here; whatever fromNumber returns for
        // other numbers is then compared with GALDERA.
        if (protocol > ProtocolManager.ProtocolType.values().length) {
            LogUtils.w(TAG, "protocol invalid ");
            return;
        }
        ProtocolManager.ProtocolType protocolNum = ProtocolManager.ProtocolType.fromNumber(
                protocol);
        if (protocolNum != galdera) {
            LogUtils.w(TAG, "protocol not GaldeRa! ");
            return;
        }
        // Registered before the controller is initialized, so state events that call
        // startTransporter find it ready.
        HonorAutoDeviceManager.getInstance().registerStateListener(connectStateListener, galdera);
        int audioStrategy = PrefManager.getIntPref(serviceContext,
                PrefType.PREF_AUDIO_DEVICE_STRATEGY);
        // Multi mode needs all three conditions: system multi-audio support, control strategy pref
        // 1, and an audio strategy other than 0. Any other combination initializes single mode.
        if (SystemUtils.isGaldeRaMultiAudioEnabled(serviceContext)
                && (PrefManager.getIntPref(this,
                PrefType.PREF_GALDERA_AUDIO_CONTROL_STRATEGY) == 1)
                && (audioStrategy != 0)) {
            GalderaAudioController.getInstance().init(true);
        } else {
            GalderaAudioController.getInstance().init(false);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i(TAG, "onBind");
        // serviceContext must be set before initGalderaProtocol, which reads prefs through it.
        serviceContext = this;
        initGalderaProtocol(intent);
        // The Binder carries no methods; binding serves only to trigger initGalderaProtocol.
        return new Binder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.i(TAG, "onUnbind!");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtils.i(TAG, "onDestroy");
        // Removes the listener so no state event reaches the controller after the service is gone.
        HonorAutoDeviceManager.getInstance().unregisterStateListener(
                connectStateListener, ProtocolManager.ProtocolType.GALDERA);
        super.onDestroy();
    }
}
