package com.hihonor.auto.media;

import com.hihonor.auto.IMediaDataListener;

/**
 * 驾驶模式媒体数据监听接口
 */
public interface IDriveModeMediaDataListener extends IMediaDataListener {
    /**
     * 退出驾驶模式
     */
    void onExitDriveMode();
}
