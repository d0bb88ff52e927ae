package keepalive;

import android.content.Context;

import com.hihonor.auto.utils.LogUtil;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps track of what must stay alive while the car is connected: the apps marked keep-alive
 * (media apps and the app being cast) and the protocol whose connection is listened to, -1 for
 * none.
 */
public class KeepAliveManager {
    private static final String TAG = "KeepAliveManager";

    private static volatile KeepAliveManager instance;

    private final Set<String> keepAlivePackages = Collections.newSetFromMap(new ConcurrentHashMap<>());

    private volatile int listeningProtocol = -1;

    public static KeepAliveManager getInstance() {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    instance = new KeepAliveManager();
                }
            }
        }
        return instance;
    }

    public void setKeepAlive(String packageName, boolean isKeepAlive) {
        if (packageName == null) {
            return;
        }
        if (isKeepAlive) {
            keepAlivePackages.add(packageName);
        } else {
            keepAlivePackages.remove(packageName);
        }
        LogUtil.logInfo(TAG, "setKeepAlive " + packageName + " " + isKeepAlive);
    }

    /**
     * Starts listening for the connection of the protocol; a second start replaces the first.
     */
    public void startListen(int protocolType) {
        LogUtil.logInfo(TAG, "startListen protocol " + protocolType + ", was " + listeningProtocol);
        listeningProtocol = protocolType;
    }

    public void stopListen() {
        LogUtil.logInfo(TAG, "stopListen protocol " + listeningProtocol);
        listeningProtocol = -1;
    }

    /**
     * A connection service starting up has no connection to keep alive yet, so a protocol left
     * from an earlier service is dropped. The apps marked keep-alive are kept.
     */
    public void init(Context context) {
        LogUtil.logInfo(TAG, "init, drop protocol " + listeningProtocol);
        listeningProtocol = -1;
    }

    /**
     * Keeps the connection of the protocol alive; the same as startListen.
     */
    public void startKeepAlive(int protocolType) {
        startListen(protocolType);
    }

    /**
     * Ends keeping the connection alive; the same as stopListen.
     */
    public void release() {
        stopListen();
    }
}
