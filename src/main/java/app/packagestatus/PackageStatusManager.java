/*
 * Process-wide singleton that owns one PackageStatusReceiver registration and a list of
 * PackageStatusListener objects. init stores the context and registers the receiver once. release
 * unregisters the receiver and clears the context, so a later init can register again. Listeners
 * survive release. They live in a copy-on-write list, so they can be added or removed while
 * another thread iterates over getListeners.
 */
package app.packagestatus;

import android.content.Context;

import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusReceiver;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 包状态管理器
 *
 */
public class PackageStatusManager {
    public static final Object lock = new Object();
    public static volatile PackageStatusManager instance = null;
    public Context context;
    public boolean initialized = false;

    public PackageStatusReceiver receiver;

    public List<PackageStatusListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Double-checked locking: the volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static PackageStatusManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new PackageStatusManager();
                }
            }
        }
        return instance;
    }

    public void addListener(PackageStatusListener packageStatusListener) {
        // Adding a listener already in the list, compared by equals, is ignored, so it is never
        // notified twice.
        if (listeners != null && !listeners.contains(packageStatusListener)) {
            listeners.add(packageStatusListener);
        }
    }

    public void release() {
        if (receiver != null) {
            ReceiverRegisterHelper.unregisterReceiver(context, receiver);
            receiver = null;
        }
        initialized = false;
        context = null;
    }

    public List<PackageStatusListener> getListeners() {
        return listeners;
    }

    /**
     * 初始化
     *
     * @param initContext 初始化的上下文
     */
    public void init(Context initContext) {
        // A second init, even with a different context, is ignored until release resets the flag.
        if (initialized) {
            LogUtil.logInfo("PackageBroadcastManager", "already init");
            return;
        }
        if (initContext == null) {
            // A null context leaves the manager uninitialized, so a later call with a real context
            // can still succeed.
            return;
        }
        initialized = true;
        context = initContext;
        registerReceiver();
    }

    /**
     * 注册接收广播
     */
    public final void registerReceiver() {
        // The null check keeps a single registered receiver even when this public method is called
        // again.
        if (receiver == null) {
            receiver = new PackageStatusReceiver();
            ReceiverRegisterHelper.registerReceiver(context, receiver, receiver.getIntentFilter());
        }
    }

    public void removeListener(PackageStatusListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }
}
