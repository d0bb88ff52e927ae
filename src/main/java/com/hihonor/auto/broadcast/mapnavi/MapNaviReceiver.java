/*
 * Passes third-party navigation broadcasts to every listener registered with the
 * MapNaviBroadcastManager singleton. getIntentFilter gives the single navigation action, and
 * onReceive hands the received intent to each listener through notifyStartNavi.
 */
package com.hihonor.auto.broadcast.mapnavi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.mapnavi.MapNaviBroadcastManager;

import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;

/**
 * 三方导航服务广播
 *
 */
public class MapNaviReceiver extends BroadcastReceiver {
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.auto.action.navi");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with no context or no action are logged and dropped; the action's value
        // itself is not checked here.
        if (context == null || !IntentUtil.hasAction(intent)) {
            LogUtil.logWarn("MapNaviReceiver: ", "intent is null");
            return;
        }

        // Each listener gets the same Intent object, so one listener reading or changing its
        // extras affects what later listeners see.
        MapNaviBroadcastManager.getInstance()
                .getListeners()
                .forEach(listener -> notifyStartNavi(intent, listener));
    }

    /**
     * 收到通知，三方导航开启
     *
     * @param intent   intent数据
     * @param listener the listener
     */
    public static void notifyStartNavi(Intent intent, MapNaviStartListener listener) {
        // The listener must not be null, since it is called directly.
        listener.onStartNavi(intent);
    }
}
