/*
 * Keeps one process-wide holder that registers an account-state broadcast receiver and passes each
 * state string on to registered listeners. getInstance creates the singleton lazily with
 * double-checked locking on LOCK. The receiver is registered only after init gets a non-null
 * context. Later init calls do nothing until reset unregisters the receiver and clears the
 * context, the listeners and the initialized flag. notifyAccountStateChange walks a copy-on-write
 * list, so a listener added during a notification does not disturb the loop in progress.
 */
package app.account;

import android.content.Context;

import com.hihonor.auto.broadcast.honoraccount.HonorAccountStateListener;
import com.hihonor.auto.broadcast.honoraccount.HonorAccountStateReceiver;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ReceiverRegisterHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountStateManager {
    public static final Object LOCK = new Object();
    /**
     * Volatile, so that the unlocked null check in getInstance sees a fully constructed instance.
     */
    public static volatile AccountStateManager instance = null;
    public Context context;
    public boolean initialized = false;
    public HonorAccountStateReceiver accountStateReceiver;
    public List<HonorAccountStateListener> listeners = new CopyOnWriteArrayList<>();

    public static AccountStateManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AccountStateManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
        if (accountStateReceiver != null) {
            // Unregistering uses the context stored by init, so this must run before context is
            // cleared below.
            ReceiverRegisterHelper.unregisterReceiver(context, accountStateReceiver);
            accountStateReceiver = null;
        }
        // Registered listeners are dropped; new ones can be added afterwards.
        listeners = new CopyOnWriteArrayList<>();
        initialized = false;
        context = null;
    }

    public void init(Context context) {
        // A repeated call ignores its context argument, so moving to another context needs reset
        // first.
        if (initialized) {
            LogUtils.logInfo("HonorAutoServiceManager", "already init");
            return;
        }
        // A null context leaves initialized false, so a later call with a real context can still
        // register the receiver.
        if (context == null) {
            return;
        }
        initialized = true;
        this.context = context;
        registerReceiver();
    }

    public void notifyAccountStateChange(String state) {
        for (HonorAccountStateListener honorAccountStateListener : listeners) {
            honorAccountStateListener.onAccountStateChange(state);
        }
    }

    public final void registerReceiver() {
        // The null check stops a second registration while a receiver is already held.
        if (accountStateReceiver == null) {
            accountStateReceiver = new HonorAccountStateReceiver();
            ReceiverRegisterHelper.registerReceiverWithPermission(context, accountStateReceiver, accountStateReceiver.getIntentFilter(), null, null);
        }
    }

    public void addListener(HonorAccountStateListener honorAccountStateListener) {
        List<HonorAccountStateListener> list = listeners;
        // Duplicates are ignored.
        if (list == null || list.contains(honorAccountStateListener)) {
            return;
        }
        listeners.add(honorAccountStateListener);
    }
}
