// Stand-in for the maker's distributed device (DMSDP) SDK entry point DvKit, which can't be had here.
package com.hihonor.dmsdpsdk.dvproxy;

import android.content.Context;

/**
 * Binds the distributed device service. That service does not exist here: connect fails with a
 * nonzero code and no kit service is handed out.
 */
public class DvKit {
    private static final int ERROR_SERVICE_UNAVAILABLE = -1;

    private static volatile DvKit instance;

    public static DvKit getInstance() {
        if (instance == null) {
            synchronized (DvKit.class) {
                if (instance == null) {
                    instance = new DvKit();
                }
            }
        }
        return instance;
    }

    public int connect(Context context, IDvKitConnectCallback callback) {
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public void disConnect() {
    }

    public VirtualManager getKitService(String name) {
        return null;
    }
}
