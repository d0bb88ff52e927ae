/*
 * Executor whose policy depends on details read from an AutoDevice. doInit reads MIC_AVAILABLE and
 * DEVICE_TYPE. When the type is "1", doExecute uses the mic policy, which turns the mic and modem
 * off if the mic was reported as "0"; otherwise every slot is set to true. Either path then sends
 * start (code 1) or stop (code 2) for the service, only when its wanted slot differs from the last
 * one acted on. doDestroy restores the mic status and the flag, so a later init starts from the
 * defaults.
 */
package com.hihonor.autoservice.framework.mdmp.impl;

import android.os.Bundle;

import app.channel.ChannelManager;
import app.media3.ResultData;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;

/**
 * dongle执行策略
 *
 */
public class AudioDongleExecutor extends AudioAbstractExecutor {
    private static final String TAG = "-AudioDongleExecutor ";

    /**
     * Set only in doInit, to true when DEVICE_TYPE equals "1"; it selects the mic policy in
     * doExecute.
     */
    public boolean dongleTypeFlag = false;

    /**
     * 打开所有的连接
     */
    public final void enableAllDevices() {
        mVirtualDevices[POS_MIC] = true;
        mVirtualDevices[POS_SPEAKER] = true;
        mVirtualDevices[POS_MODEM] = true;
    }

    public final void applyMicPolicy() {
        // mMicStatus is 1 unless doInit saw MIC_AVAILABLE equal to "0".
        if (mMicStatus == 1) {
            enableAllVirtualDevices();
        } else {
            disableMicAndModem();
        }
    }

    public final void applyDefaultPolicy() {
        enableAllDevices();
    }

    public final void enableAllVirtualDevices() {
        mVirtualDevices[POS_MIC] = true;
        mVirtualDevices[POS_SPEAKER] = true;
        mVirtualDevices[POS_MODEM] = true;
    }

    @Override
    public void doDestroy() {
        // 恢复麦克风初始化状态
        mMicStatus = 1;
        dongleTypeFlag = false;
    }

    @Override
    public void doExecute(int serviceType) {
        if (dongleTypeFlag) {
            executeWithMicPolicy(serviceType);
        } else {
            executeWithDefaultPolicy(serviceType);
        }
    }

    @Override
    public void doInit(BaseDevice device) {
        // A null or non-AutoDevice leaves the mic status at 1 and the flag false, so the default
        // policy applies.
        if (!(device instanceof AutoDevice)) {
            LogUtil.logWarn(TAG, "device is null.");
            return;
        }
        AutoDevice autoDevice = (AutoDevice) device;
        // 设备状态是否OK, 0 表示不可用
        String reason = autoDevice.getDeviceDetail("MIC_AVAILABLE");
        LogUtil.logInfo(TAG, "init finished, mic status:" + reason);
        // This only lowers the status; any other value, including null, keeps the current
        // mMicStatus, which doDestroy resets to 1.
        if (String.valueOf(0).equals(reason)) {
            mMicStatus = 0;
        }
        LogUtil.logInfo(TAG, "Dongle Type? " + autoDevice.getDeviceDetail("DEVICE_TYPE"));
        dongleTypeFlag = "1".equals(autoDevice.getDeviceDetail("DEVICE_TYPE"));
    }

    public final void disableMicAndModem() {
        LogUtil.logInfo(TAG, "mic unavailable set modem false");
        mVirtualDevices[POS_MODEM] = false;
        mVirtualDevices[POS_MIC] = false;
        // The speaker slot stays true even when the mic is unavailable.
        mVirtualDevices[POS_SPEAKER] = true;
    }

    public final void executeWithMicPolicy(int serviceType) {
        applyMicPolicy();
        // 判断状态是否变化，没有变化，就直接返回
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

    public final void executeWithDefaultPolicy(int serviceType) {
        applyDefaultPolicy();
        // 判断状态是否变化，没有变化，就直接返回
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
    public String getTagName() {
        return "-AudioDongleExecutor ";
    }
}
