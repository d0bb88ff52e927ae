// Stand-in for the maker's ROM framework extension power kit adapter (obfuscated a_2), which can't be had here.
package com.hihonor.android.powerkit.adapter;

import android.content.Context;
import android.os.RemoteException;

import com.hihonor.android.powerkit.PowerKitConnection;

/**
 * The power kit service does not exist on this host, so no resource lock is applied or released.
 */
public class a_2 {
    public a_2(Context context, PowerKitConnection connection) {
    }

    /**
     * Applies (apply true) or releases a resource lock; false when that was not done.
     */
    public boolean h(Context context, boolean apply, String module, int resourceType,
            long timeout, String reason) throws RemoteException {
        return false;
    }
}
