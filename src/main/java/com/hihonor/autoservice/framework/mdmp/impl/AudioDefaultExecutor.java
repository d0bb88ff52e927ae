/*
 * Executor that always wants the mic, speaker and modem services on. Each doExecute marks all
 * three slots true and sends a start command (code 1) for the given service only when that slot
 * differs from the last state acted on.
 */
package com.hihonor.autoservice.framework.mdmp.impl;

import android.os.Bundle;

import app.channel.ChannelManager;
import app.media3.ResultData;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;

/**
 * 执行默认定制
 *
 */
public class AudioDefaultExecutor extends AudioAbstractExecutor {
    private static final String TAG = "-AudioDefaultExecutor ";

    /**
     * 打开所有连接
     */
    public void enableAllDevices() {
        mVirtualDevices[POS_MIC] = true;
        mVirtualDevices[POS_SPEAKER] = true;
        mVirtualDevices[POS_MODEM] = true;
    }

    @Override
    public void doDestroy() {
        LogUtil.logInfo(TAG, "destroy");
    }

    @Override
    public void doExecute(int serviceType) {
        LogUtil.logInfo(TAG, "doExecute car service:" + serviceType);

        // 全部打开
        enableAllDevices();
        // 判断状态是否发生变化，不变直接返回
        if (!isDeviceStatusChanged(serviceType)) {
            LogUtil.logWarn(TAG, "device status is not changed.");
            return;
        }
        LogUtil.logInfo(TAG, "new status: mic:" + mVirtualDevices[POS_MIC] + ",speaker:" + mVirtualDevices[POS_SPEAKER]
                + ",modem mic:" + mVirtualDevices[POS_MODEM]);
        ResultData resultData = new ResultData();
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", serviceType);
        resultData.setExtras(bundle);
        // With every slot set to true, isEnable returns true, so code 1 is what this executor
        // sends.
        if (isEnable(serviceType)) {
            LogUtil.logInfo(TAG, "start car service: " + serviceType);
            resultData.setCode(1);
            ChannelManager.getInstance().sendCmd(resultData, null);
        } else {
            LogUtil.logInfo(TAG, "stop car service: " + serviceType);
            resultData.setCode(2);
            ChannelManager.getInstance().sendCmd(resultData, null);
        }
    }

    @Override
    public void doInit(BaseDevice device) {
        LogUtil.logInfo(TAG, "init");
    }

    @Override
    public String getTagName() {
        return "-AudioDefaultExecutor ";
    }
}
