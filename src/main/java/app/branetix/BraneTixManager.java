/*
 * Wraps one adapter built from a context and a PowerKit connection, and exposes acquire and
 * release calls that both go to the adapter's h method with the stored context, differing in the
 * boolean flag and in what they pass for timeout and reason.
 */
package app.branetix;

import android.content.Context;
import android.os.RemoteException;

import com.hihonor.android.powerkit.PowerKitConnection;

public class BraneTixManager {
    public static volatile BraneTixManager instance;
    public com.hihonor.android.powerkit.adapter.a_2 adapter = null;
    public Context context;

    public BraneTixManager(Context context, PowerKitConnection connection) {
        this.context = context;
        this.adapter = new com.hihonor.android.powerkit.adapter.a_2(context, connection);
    }

    /**
     * Double-checked locking on the volatile field builds the instance once; the context and
     * connection matter only on the first call, and later calls ignore them.
     */
    public static BraneTixManager getInstance(Context context, PowerKitConnection connection) {
        if (instance == null) {
            synchronized (BraneTixManager.class) {
                if (instance == null) {
                    instance = new BraneTixManager(context, connection);
                }
            }
        }
        return instance;
    }

    public boolean acquireLock(String module, int resourceType, long timeout, String reason) throws RemoteException {
        return adapter.h(context, true, module, resourceType, timeout, reason);
    }

    public boolean releaseLock(String module, int resourceType) throws RemoteException {
        // Release passes false as the flag, -1 as the timeout and null as the reason, since only
        // module and resource type identify what to release.
        return adapter.h(context, false, module, resourceType, -1L, null);
    }
}
