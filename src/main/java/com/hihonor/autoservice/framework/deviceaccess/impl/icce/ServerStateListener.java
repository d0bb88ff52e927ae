package com.hihonor.autoservice.framework.deviceaccess.impl.icce;

import android.os.Bundle;

/**
 * 服务状态监听
 */
public interface ServerStateListener {

    /**
     * 服务状态变化回调
     *
     * @param state server state
     * @param serverBundle server bundle
     */
    default void onStateChanged(int state, Bundle serverBundle) {
    }
}
