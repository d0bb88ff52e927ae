/*
 * Receives Wi-Fi close range callbacks from Binder and replays them on the thread of a given
 * Looper. Each incoming onDevice or onFinished call is posted to ListenerHandler as message 101 or
 * 102. handleMessage turns that code back into a call on the WifiCloseRangeListener passed to the
 * constructor, so that listener runs on the Looper's thread instead of a Binder thread.
 */
package com.hihonor.nearbysdk.wificloserange;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.hihonor.nearbysdk.NearbyLog;

/**
 * WifiCloseRangeListenerTransport
 */
public class WifiCloseRangeListenerTransport extends IWifiCloseRangeListener.Stub {
    private static final String TAG = "WifiCloseRangeListenerTransport";

    public final WifiCloseRangeListener listener;

    public Handler handler;

    public WifiCloseRangeListenerTransport(WifiCloseRangeListener listener, Looper looper) {
        // Messages sent through this handler are processed in order on the supplied looper.
        this.handler = new ListenerHandler(looper);
        this.listener = listener;
    }

    public static WifiCloseRangeListener getListener(WifiCloseRangeListenerTransport wifiCloseRangeListenerTransport) {
        return wifiCloseRangeListenerTransport.listener;
    }

    public class ListenerHandler extends Handler implements WifiCloseRangeListener {
        public ListenerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    onDevice((WifiCloseRangeResult) msg.obj);
                    break;
                case 102:
                    onFinished();
                    break;
                default:
                    // This class only sends 101 and 102; any other code is just logged.
                    NearbyLog.logError(TAG, "unknown message " + msg.what);
            }
        }

        public void onDevice(WifiCloseRangeResult result) {
            WifiCloseRangeListenerTransport.getListener(WifiCloseRangeListenerTransport.this)
                    .onDevice(result);
        }

        public void onFinished() {
            WifiCloseRangeListenerTransport.getListener(WifiCloseRangeListenerTransport.this)
                    .onFinished();
        }
    }

    @Override
    public void onDevice(WifiCloseRangeResult result) throws RemoteException {
        // The result rides in msg.obj and is cast back in handleMessage. sendMessage returns
        // without waiting for the listener.
        Message message = handler.obtainMessage(101, result);
        handler.sendMessage(message);
    }

    @Override
    public void onFinished() throws RemoteException {
        handler.sendEmptyMessage(102);
    }

}
