// Stand-in for the car-projection app's update SDK callback VersionInfoCallBack, which can't be had here (another app's SDK).
package com.baidu.carlife.update;

import t.a_2;

public interface VersionInfoCallBack {
    void onSucc(a_2 versionResult);

    void onFail(int errCode, String err);
}
