/*
 * Process-wide holder for a map-navigation broadcast receiver and a list of start listeners. init
 * stores the context and registers the receiver under a permission; release unregisters it and
 * resets state so init can run again. Listeners are kept independently of init and release.
 */
package app.mapnavi;

import android.content.Context;

import com.hihonor.auto.broadcast.mapnavi.MapNaviReceiver;
import com.hihonor.auto.broadcast.mapnavi.MapNaviStartListener;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapNaviBroadcastManager {
    public static final Object LOCK = new Object();
    public static volatile MapNaviBroadcastManager instance;
    /**
     * A copy-on-write list, so iteration by other threads never hits a concurrent modification.
     * addListener skips duplicates.
     */
    public List<MapNaviStartListener> listeners;
    public Context context;
    public boolean initialized;
    public MapNaviReceiver receiver;

    public static MapNaviBroadcastManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new MapNaviBroadcastManager();
                }
            }
        }
        return instance;
    }

    public MapNaviBroadcastManager() {
        initialized = false;
        listeners = new CopyOnWriteArrayList<>();
    }

    public void addListener(MapNaviStartListener listener) {
        if (listeners == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    public void release() {
        if (receiver != null) {
            ReceiverRegisterHelper.unregisterReceiver(context, receiver);
            receiver = null;
        }
        initialized = false;
        context = null;
    }

    /**
     * Returns the live list itself, so callers see later additions and removals.
     */
    public List<MapNaviStartListener> getListeners() {
        return this.listeners;
    }

    /**
     * A null context returns without setting initialized, so a later call with a real context
     * still registers.
     */
    public void init(Context context) {
        if (initialized) {
            LogUtils.logInfo("MapNaviBroadcastManager", "already init");
            return;
        }
        if (context == null) {
            return;
        }
        initialized = true;
        this.context = context;
        registerReceiver();
    }

    public final void registerReceiver() {
        // The null check keeps a second registration from happening while a receiver is held.
        if (receiver == null) {
            receiver = new MapNaviReceiver();
            ReceiverRegisterHelper.registerReceiverWithPermission(context, receiver, receiver.getIntentFilter(), "com.hihonor.auto.BROADCAST_PERMISSION", null);
        }
    }

    public void removeListener(MapNaviStartListener listener) {
        List<MapNaviStartListener> list = listeners;
        if (list != null) {
            list.remove(listener);
        }
    }
}
