// Stand-in for the car-projection app's update SDK CarLifeVersionManager, which can't be had here: its version cloud is unreachable.
package com.baidu.carlife.update;

import t.b_2;

public class CarLifeVersionManager {
    /** Error code reported when the version service can't be reached. */
    private static final int CODE_SERVICE_UNAVAILABLE = -1;

    private static volatile CarLifeVersionManager sInstance;

    private CarLifeVersionManager() {
    }

    public static CarLifeVersionManager f() {
        if (sInstance == null) {
            synchronized (CarLifeVersionManager.class) {
                if (sInstance == null) {
                    sInstance = new CarLifeVersionManager();
                }
            }
        }
        return sInstance;
    }

    public void j(boolean flag) {
        // The setting only matters for requests to the version service, which can't be reached.
    }

    /** The version service is unreachable: every request fails. */
    public void d(b_2 request, VersionInfoCallBack callBack) {
        if (callBack != null) {
            callBack.onFail(CODE_SERVICE_UNAVAILABLE, "version service unavailable");
        }
    }
}
