package com.hihonor.auto.broadcast.mapnavi;

import android.content.Intent;

/**
 * 三方导航开启事件通知
 *
 */
public interface MapNaviStartListener {
    /**
     * 开启通知
     */
    void onStartNavi(Intent intent);
}
