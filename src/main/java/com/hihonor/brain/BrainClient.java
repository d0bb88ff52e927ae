/*
 * Binds to the brain service and sends trigger requests to it. connect starts the bind; the
 * ServiceConnection later stores the IBrain proxy in brain, and executeTrigger returns false until
 * then. Every trigger carries a map built by buildParams. A caller callback is wrapped, and an
 * optional timeout on the main looper races the result through the callbacks map, which is keyed
 * by a random UUID. lock serializes connect and disconnect around the connected flag.
 */
package com.hihonor.brain;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BrainClient {
    private static final String TAG = "BrainClient";
    public Context context;
    /**
     * True from a successful bindService until disconnect unbinds, even while the service process
     * is gone.
     */
    public volatile boolean connected;
    public ServiceConnectCallback connectCallback;
    public String packageName;
    public final Object lock = new Object();
    public Handler handler = null;
    /**
     * Set when the service connects, cleared on disconnect or service loss. Callers copy it into a
     * local once per call.
     */
    public volatile IBrain brain = null;
    /**
     * Caller callbacks waiting for either a result or a timeout. Whichever path removes the entry
     * first handles it.
     */
    public ConcurrentHashMap<String, BrainCallback> callbacks = new ConcurrentHashMap<>();
    public ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            BrainLogger.logInfo(BrainClient.TAG, "connected.");
            BrainClient.this.connected = true;
            // asInterface returns the service object itself when it lives in this process, and a
            // proxy otherwise.
            BrainClient.this.brain = IBrain.Stub.asInterface(iBinder);
            if (BrainClient.this.connectCallback != null) {
                BrainClient.this.connectCallback.onConnect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            BrainLogger.logInfo(BrainClient.TAG, "disconnect.");
            BrainClient.this.brain = null;
            // The binding stays registered, so connected stays true until disconnect unbinds.
            if (BrainClient.this.connectCallback != null) {
                BrainClient.this.connectCallback.onDisconnect();
            }
        }
    };

    /**
     * With a null context every field stays null, so connect and disconnect return false and no
     * handler exists for timeouts.
     */
    public BrainClient(Context context) {
        if (context == null) {
            BrainLogger.logWarn(TAG, "context is null in construct method");
            return;
        }
        this.context = context;
        this.packageName = context.getPackageName();
        this.handler = new Handler(context.getMainLooper());
        BrainLogger.logInfo(TAG, "version is 1.1.1");
    }

    /**
     * The caller's map is copied first, so the fixed keys override same-named entries. Example:
     * category "a" with id "a" adds no category key; category "b" with id "a" adds category "b"; a
     * null id becomes "".
     */
    public final ArrayMap<String, Object> buildParams(String category, String id, Map<String, Object> map) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        if (map != null) {
            arrayMap.putAll(map);
        }
        arrayMap.put("callingPkg", this.packageName);
        arrayMap.put("id", id != null ? id : "");
        if (category != null && !category.equals(id)) {
            arrayMap.put("category", category);
        }
        return arrayMap;
    }

    /**
     * Runs on the main looper after the delay. Clearing the wrapper's resultCallback first stops a
     * late result from reaching the caller. onTimeout runs only if the result path has not already
     * removed the entry.
     */
    private void handleTimeout(BrainCallback brainCallback, String uuid) {
        brainCallback.clearResultCallback();
        BrainCallback remove = this.callbacks.remove(uuid);
        if (remove != null) {
            remove.onTimeout();
        }
    }

    public final void logCall(String methodName) {
        BrainLogger.logDebug(TAG, String.format(Locale.ENGLISH, "call %s, caller is %s", methodName, this.packageName));
    }

    public boolean connect(ServiceConnectCallback serviceConnectCallback) {
        logCall("connect");
        // This check runs before the lock is taken; with a live proxy, connect refuses without
        // rebinding.
        if (this.context == null || this.brain != null) {
            BrainLogger.logWarn(TAG, "context is null or brainApi is not null");
            return false;
        }
        synchronized (this.lock) {
            if (this.connected) {
                BrainLogger.logWarn(TAG, "Brain service has been bound, no need to rebind");
            } else {
                // Set before bindService so onServiceConnected finds it.
                this.connectCallback = serviceConnectCallback;
                Intent intent = new Intent();
                intent.setPackage("com.hihonor.brain");
                intent.setAction("com.hihonor.brain.action.BIND_BRAIN_SERVICE");
                intent.setComponent(new ComponentName("com.hihonor.brain", "com.hihonor.brain.BrainService"));
                try {
                    // connected takes bindService's return value. If bindService throws, connected
                    // keeps its earlier value, which is false on this path.
                    this.connected = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
                    BrainLogger.logInfo(TAG, "ret = " + this.connected);
                } catch (Exception e) {
                    BrainLogger.logError(TAG, e.getClass().getSimpleName() + " in bindService");
                }
            }
            return this.connected;
        }
    }

    public boolean disconnect() {
        logCall("disconnect");
        if (this.context == null) {
            BrainLogger.logWarn(TAG, "context is null");
            return false;
        }
        synchronized (this.lock) {
            if (!this.connected) {
                BrainLogger.logWarn(TAG, "Brain service is not connecting with the current process in disconnect");
                return false;
            }
            try {
                this.context.unbindService(this.serviceConnection);
                this.connected = false;
                // Clearing brain here makes isConnected false at once, without waiting for any
                // connection callback.
                this.brain = null;
                return true;
            } catch (Exception e) {
                BrainLogger.logError(TAG, e.getClass().getSimpleName() + " in disconnect");
                return false;
            }
        }
    }

    public boolean executeTrigger(String category, String id, Map<String, Object> map, BrainCallback brainCallback) {
        // -1 means no timeout is scheduled.
        return executeTriggerWithTimeout(category, id, map, brainCallback, -1L);
    }

    public boolean executeTriggerWithTimeout(String category, String id, Map<String, Object> map, BrainCallback brainCallback, long timeoutMillis) {
        logCall("executeTrigger");
        IBrain iBrain = this.brain;
        if (iBrain == null) {
            return false;
        }
        ArrayMap<String, Object> buildParams = buildParams(category, id, map);
        if (brainCallback == null) {
            try {
                iBrain.executeTrigger(buildParams, null);
                return true;
            } catch (Exception unused) {
                BrainLogger.logError(TAG, "Exception in execute trigger");
                return false;
            }
        } else {
            String uuid = UUID.randomUUID().toString();
            BrainCallback wrappedCallback = new BrainCallback() {

                @Override
                public void onResult(Map map) throws RemoteException {
                    // Example with timeoutMillis 500: a result at 200 ms removes the entry and
                    // reaches the caller, and the timer at 500 then finds nothing and skips
                    // onTimeout. A result at 800 ms finds the entry gone and resultCallback
                    // cleared, so it is dropped. With no timeout there is never an entry, and
                    // resultCallback delivers the result.
                    BrainCallback pending = BrainClient.this.callbacks.remove(uuid);
                    if (pending != null) {
                        pending.onResult(map);
                    } else if (this.resultCallback != null) {
                        this.resultCallback.onResult(map);
                    }
                }
            };
            wrappedCallback.setResultCallback(brainCallback);
            // A timeout is scheduled only for a positive timeoutMillis, and it runs on the
            // main looper.
            if (timeoutMillis > 0) {
                // The entry is stored before the request is sent, so a fast result already finds
                // it.
                this.callbacks.put(uuid, brainCallback);
                this.handler.postDelayed(() -> handleTimeout(wrappedCallback, uuid), timeoutMillis);
            }
            try {
                iBrain.executeTrigger(buildParams, wrappedCallback);
                return true;
            } catch (Exception unused) {
                BrainLogger.logError(TAG, "Exception in execute trigger");
                return false;
            }
        }
    }

    public boolean isConnected() {
        // Both checks are needed because connected stays true after the service dies while brain
        // is null.
        return this.brain != null && this.connected;
    }
}
