/*
 * A bound service that hands a CardServiceImpl binder to clients that bind with the expected
 * action, and that stops itself when an in-process car-disconnect broadcast arrives. onCreate gets
 * the card manager, and onBind checks the action and leaves receiver registration to a
 * ThirdAppAuthMgr completion callback. onDestroy unregisters the receiver, calls releaseAll on the
 * manager and then drops it.
 */
package com.hihonor.auto.carlifeplus.carui.card.openservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.carlifeplus.appmanager.auth.ThirdAppAuthMgr;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.NotificationUtil;
import com.hihonor.auto.utils.LogUtil;

import app.cardservice.CardServiceImpl;

public class RemoteCardService extends Service {
    public Context appContext;

    public CardServiceImpl cardManager = null;

    /**
     * True from a registration until the matching unregistration; both methods check it, so a
     * repeated call does nothing.
     */
    public boolean receiverRegistered = false;

    public BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents that are null or have no action are ignored.
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if ("com.hihonor.auto.action.CAR_DISCONNECT".equals(intent.getAction())) {
                LogUtil.logInfo("RemoteCardService", "Nimbus Drive disconnected, stop remote card service");
                // stopSelf ends the started state; while clients are still bound, the platform
                // destroys the service only after all of them unbind.
                stopSelf();
            }
        }
    };

    public final void registerDisconnectReceiver() {
        if (!receiverRegistered) {
            receiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.hihonor.auto.action.CAR_DISCONNECT");
            // A LocalBroadcastManager delivers only intents sent through it inside this process,
            // never system-wide broadcasts.
            LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext())
                    .registerReceiver(disconnectReceiver, intentFilter);
        }
    }

    public final void unregisterDisconnectReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext()).unregisterReceiver(disconnectReceiver);
        }
    }

    @Override
    public void onCreate() {
        LogUtil.logInfo("RemoteCardService", "onCreate");
        appContext = this.getApplicationContext();
        // An existing manager is kept, so getInstance runs once per service object.
        if (cardManager == null) {
            cardManager = CardServiceImpl.getInstance(this, appContext);
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logInfo("RemoteCardService", "onStartCommand: intent: " + intent);
        NotificationUtil.getInstance().toggleForeground(this);
        // START_NOT_STICKY: if the process is killed, the service is not restarted just to
        // redeliver this start request.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (intent == null) {
            LogUtil.logWarn("RemoteCardService", "onBind, intent is null");
            return null;
        }
        String action = intent.getAction();
        LogUtil.logInfo("RemoteCardService", "onBind, action = " + action +
            ", callingUid: " + Binder.getCallingUid() + ", callingPid: " + Binder.getCallingPid());
        // Any other action gets a null binder, so the client receives no interface and no receiver
        // registration is queued.
        if (!"com.hihonor.auto.ACTION_CONNECT_REMOTECARDSERVICE".equals(action)) {
            LogUtil.logWarn("RemoteCardService", "onBind, wrong action");
            return null;
        }
        // Each bind adds one callback; the receiverRegistered flag turns every call after the
        // first into a no-op.
        ThirdAppAuthMgr.getInstance().addCompletedCallback(() -> this.registerDisconnectReceiver());
        return cardManager;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logInfo("RemoteCardService", "onUnbind: intent: " + intent);
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        LogUtil.logInfo("RemoteCardService", "onRebind: intent: " + intent);
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo("RemoteCardService", "onDestroy");
        super.onDestroy();
        // The receiver is removed before the cards are released, so a late disconnect broadcast no
        // longer reaches stopSelf.
        unregisterDisconnectReceiver();
        releaseCards();
        cardManager = null;
    }

    /**
     * Needs a non-null cardManager; onDestroy calls this before it clears the field.
     */
    public final void releaseCards() {
        cardManager.releaseAll();
    }
}
