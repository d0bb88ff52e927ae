/*
 * Connects to the external wakeup service and relays its events to a WakeupCallback. start binds
 * the service; once it connects, the client takes the event interface from the service's interface
 * pool and registers a listener carrying this client's random id, and the listener forwards init,
 * error and wakeup events back through a weak reference. After a disconnect it waits 5 s for the
 * binding to return before reporting -4 and calling stop, which clears all state and unbinds.
 * recycle only has effect before stop, because stop discards the interface it uses.
 */
package app.wakeup;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.VoiceConstant;
import com.hihonor.magicvoice.wakeup.IWakeupEventInterface;
import com.hihonor.magicvoice.wakeup.IWakeupEventListener;
import com.hihonor.magicvoice.wakeup.IWakeupInterfacePool;

import java.lang.ref.WeakReference;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class WakeupClient {
    private static final String TAG = "WakeupClient";
    public IWakeupEventInterface eventInterface;
    public ServiceConnection serviceConnection;
    public Context context;
    public ContentObserver contentObserver;
    public Intent wakeupIntent;
    public String packageName;
    public String clientId;
    public WakeupCallback callback;
    public boolean reconnecting = false;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the client must be
     * created on a thread that has one, and reconnect timeouts run there.
     */
    public Handler handler = new Handler();
    /**
     * One listener per client, reused on every registration.
     */
    public IWakeupEventListener eventListener = new WakeupEventListener(this);

    public WakeupClient(@NonNull Context context) {
        this.context = context;
        // A fresh UUID per client identifies it to the service in registration and recycle calls.
        clientId = UUID.randomUUID().toString();
    }

    public boolean start(@NonNull WakeupCallback callback) {
        this.callback = callback;
        initIntent();
        bindService();
        // Always reports success; binding problems surface later through the callback.
        return true;
    }

    public void stop() {
        reconnecting = false;
        // Removing pending callbacks cancels any reconnect timeout, so a stopped client never
        // reports a late disconnect.
        handler.removeCallbacksAndMessages(null);

        wakeupIntent = null;
        callback = null;
        eventInterface = null;

        unbindService();
        unregisterContentObserver2();
    }

    public final void initIntent() {
        packageName = context.getPackageName();
        wakeupIntent = new Intent();
        wakeupIntent.putExtra("package_name", packageName);
        wakeupIntent.putExtra("isExperiencePlanOn", false);
        wakeupIntent.putExtra("wakeup_mode", "drive_mode");
    }

    public final void bindService() {
        // A live connection object means a bind is already outstanding, so repeated calls do not
        // bind twice.
        if (serviceConnection != null) {
            return;
        }

        LogUtils.logInfo(TAG,"bind com.hihonor.wakeup.service.WakeupService from " + packageName);

        // The action plus an explicit package target the wakeup service directly, and
        // BIND_AUTO_CREATE starts it if needed.
        Intent intent = new Intent("com.hihonor.wakeup.service.WakeupService");
        intent.setPackage("com.hihonor.magicvoice");
        intent.putExtra("package_name", packageName);

        serviceConnection = new WakeupServiceConnection();
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void unbindService() {
        if (serviceConnection != null) {
            LogUtils.logInfo(TAG,"unbind com.hihonor.wakeup.service.WakeupService");
            // unbindService throws IllegalArgumentException for a connection that is not
            // registered; the finally clears the field either way so bindService can bind again.
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException e) {
                LogUtils.logError(TAG, "IllegalArgumentException: unbindService");
            } finally {
                serviceConnection = null;
            }
        }
    }

    public final void unregisterContentObserver2() {
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }

    public class WakeupServiceConnection implements ServiceConnection {
        public static void notifyServiceDisconnected(WakeupCallback callback) {
            callback.onError(-4, "wakeup service disconnected");
        }
        private void onReconnectTimeout() {
            // Runs only if no onServiceConnected arrived within 5 s, because that method removes
            // the pending callback.
            Optional.ofNullable(callback).ifPresent(WakeupServiceConnection::notifyServiceDisconnected);
            stop();
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.logInfo(TAG, "onServiceConnected, clientId: " + clientId);
            handler.removeCallbacksAndMessages(null);
            // Order matters: the pool lookup sets eventInterface, and registerEventListener
            // reports -6 through the callback if it is still null.
            initInterfacePool(iBinder);
            registerEventListener();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.logInfo(TAG, "onServiceDisconnected, clientId: " + clientId);
            eventInterface = null;
            // The flag makes the service's next onInit count as a reconnect instead of a first
            // init.
            reconnecting = true;
            handler.postDelayed(this::onReconnectTimeout, 5000L);
        }
    }

    public static void notifyNoInterface(WakeupCallback callback) {
        callback.onError(-6, "no interface");
    }

    public static void notifyRemoteError(WakeupCallback callback) {
        callback.onError(-6, "remote error");
    }

    public static void notifyIncorrectInterface(WakeupCallback callback) {
        callback.onError(-6, "incorrect interface");
    }

    public final void initInterfacePool(IBinder iBinder) {
        IWakeupInterfacePool interfacePool =
                IWakeupInterfacePool.Stub.asInterface(iBinder);
        if (interfacePool == null) {
            LogUtils.logError(TAG, "interfacePool is null");
            return;
        }
        try {
            // A null interface from the pool leaves eventInterface unchanged.
            Optional.ofNullable(interfacePool.getInterface(2)).ifPresent(this::bindEventInterface);
        } catch (RemoteException e) {
            LogUtils.logError(TAG, "RemoteException: getWakeupInterface");
        } catch (SecurityException e) {
            LogUtils.logError(TAG, "SecurityException: incorrect interface getInterface");
        }
    }

    public final void registerEventListener() {
        if (eventInterface == null) {
            LogUtils.logError(TAG,"mIWakeupEventInterface is null");
            Optional.ofNullable(callback).ifPresent(WakeupClient::notifyNoInterface);
            return;
        }
        try {
            eventInterface.initWakeupEventListener(
                    clientId, wakeupIntent, eventListener, new Binder());
        } catch (RemoteException e) {
            LogUtils.logError(TAG, "RemoteException: initWakeupEventListener");
            Optional.ofNullable(callback).ifPresent(WakeupClient::notifyRemoteError);
        } catch (SecurityException e) {
            LogUtils.logError(TAG, "SecurityException: incorrect interface initWakeupEventListener");
            Optional.ofNullable(callback).ifPresent(WakeupClient::notifyIncorrectInterface);
        }
    }

    private void bindEventInterface(IBinder iBinder) {
        eventInterface = IWakeupEventInterface.Stub.asInterface(iBinder);
    }

    public void recycle() {
        if (eventInterface != null) {
            try {
                eventInterface.recycle(clientId, packageName);
                // The reference is cleared only after a successful call; after a RemoteException
                // it stays set.
                eventInterface = null;
            } catch (RemoteException e) {
                LogUtils.logError(TAG, "RemoteException: call recycle");
            }
        }
    }

    public final String buildWakeupResult(String wakeupRes) {
        JSONObject resultJson = new JSONObject();
        try {
            // optString yields an empty string when the key is missing, which getKeyWords turns
            // into an empty label.
            String wakeUp  = new JSONObject(wakeupRes).optString("HiEventWakeupInfo");
            resultJson.put("wakeupType", getKeyWords(wakeUp));
            resultJson.put("method", "Voice");
            resultJson.put("wakeupState", 1);
        } catch (JSONException e) {
            LogUtils.logError(TAG, "JSONException: getWakeupResult");
        }
        // If parsing fails, the partly filled object is returned, for instance "{}" when the input
        // is not JSON.
        return resultJson.toString();
    }

    public final String getKeyWords(String wakeupInfo) {
        String keyWords = "";
        if (TextUtils.isEmpty(wakeupInfo)) {
            LogUtils.logError(TAG, "asrResult is empty");
            return keyWords;
        }
        try {
            JSONObject wakeUp = new JSONObject(wakeupInfo);
            String keyWordsPinyin = wakeUp.optString("KeyWords");
            // The pattern needs four parenthesised syllables joined by ^, each ending in a tone
            // digit 0 to 4, e.g. (ni3)^(hao3)^(you1)^(you1).
            if (Pattern.matches("\\(ni[0-4]\\)\\^\\(hao[0-4]\\)\\^\\(you[0-4]\\)\\^\\(you[0-4]\\)", keyWordsPinyin)) {
                keyWords = "YOYO";
            } else if (VoiceConstant.pinyinPatterns.contains(keyWordsPinyin)) {
                keyWords = "小度小度";
            } else if (TextUtils.isEmpty(keyWordsPinyin)) {
                LogUtils.logInfo(TAG, "getKeyWords else branch.");
            } else {
                keyWords = "YOYO";
            }
            LogUtils.logInfo(TAG, "getKeyWords keyWords:" + keyWords);
        } catch (JSONException e) {
            LogUtils.logError(TAG, "getKeyWords JSONException");
        }
        return keyWords;
    }

    public static class WakeupEventListener extends IWakeupEventListener.Stub {
        /**
         * The weak reference lets the client be collected while the remote side still holds this
         * listener; events after that are dropped.
         */
        public WeakReference<WakeupClient> clientRef;
        public WakeupEventListener(WakeupClient client) {
            clientRef = new WeakReference<>(client);
        }

        public static void forwardInit(WakeupClient client) {
            // After a service reconnect the caller has already seen onInit, so the repeat is
            // swallowed and the flag cleared.
            if (client.reconnecting) {
                LogUtils.logInfo(TAG, "reconnect success");
                client.reconnecting = false;
                return;
            }
            if (client.callback != null) {
                client.callback.onInit();
            }
        }

        public static void forwardError(int code, String message, WakeupClient client) {
            if (client.callback != null) {
                client.callback.onError(code, message);
            }
        }

        public static void forwardWakeup(boolean isIdMatch, String jsonObject, WakeupClient client) {
            // Events with isIdMatch false are dropped without reaching the callback.
            if (isIdMatch) {
                if (client.callback != null) {
                    client.callback.onWakeup(isIdMatch, client.buildWakeupResult(jsonObject));
                }
            }
        }

        @Override
        public void onInit() {
            LogUtils.logInfo(TAG, "onInit");
            Optional.ofNullable(clientRef.get()).ifPresent(WakeupEventListener::forwardInit);
        }

        @Override
        public void onError(int code, String message) {
            LogUtils.logError(TAG, "onError " + code+ ", " + message);
            Optional.ofNullable(clientRef.get()).ifPresent(client -> forwardError(code, message, client));
        }

        @Override
        public void onWakeup(boolean isIdMatch, String jsonObject) {
            LogUtils.logInfo(TAG, "onWakeup " + isIdMatch + ", wakeupInfo:" + jsonObject);
            Optional.ofNullable(clientRef.get()).ifPresent(client -> forwardWakeup(isIdMatch, jsonObject, client));
        }
    }
}
