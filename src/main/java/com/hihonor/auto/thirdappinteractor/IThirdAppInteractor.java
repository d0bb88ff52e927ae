package com.hihonor.auto.thirdappinteractor;

import android.content.Intent;

/**
 * Channel to one third-party package's service. Events are sent through it only while isConnected
 * is true.
 */
public interface IThirdAppInteractor {
    /**
     * sendEvent
     * @param intent intent
     */
    void sendEvent(Intent intent);

    /**
     *
     * 是否绑定
     * @return true[绑定] , false[未绑定]
     *
     */
    boolean isConnected();

    /**
     * 获取包名
     * @return 包名
     */
    String getPackageName();

    /**
     * 断开链接
     */
    void disConnect();
}
