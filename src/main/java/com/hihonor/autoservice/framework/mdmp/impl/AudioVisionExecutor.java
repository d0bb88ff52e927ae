/*
 * Executor that also listens to voice state. While A2DP is off, every slot is wanted on; while it
 * is on, mic and speaker follow mIsInVoice and the modem stays on. Voice-state changes and
 * A2DP/HFP changes both re-run changeAudioPolicy, and a start or stop command is sent only for
 * services whose wanted slot changed.
 */
package com.hihonor.autoservice.framework.mdmp.impl;

import android.os.Bundle;

import app.channel.ChannelManager;
import app.media3.ResultData;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.service.voice.VoiceStateChangeListener;
import voice.state.VoiceStateNotifier;

/**
 * vision执行策略
 *
 */
public class AudioVisionExecutor extends AudioAbstractExecutor implements VoiceStateChangeListener {
    private static final String TAG = "-AudioVisionExecutor ";

    public final void applyVoicePolicy() {
        if (mIsInVoice) {
            mVirtualDevices[POS_MIC] = true;
            mVirtualDevices[POS_SPEAKER] = true;
        } else {
            mVirtualDevices[POS_MIC] = false;
            mVirtualDevices[POS_SPEAKER] = false;
        }
        mVirtualDevices[POS_MODEM] = true;
    }

    public final void applyA2dpPolicy() {
        // Example: with A2DP on and no voice session, the speaker is wanted false; if the last
        // acted-on speaker state was true, service 4 gets stop (code 2).
        if (mIsA2dpOn) {
            applyVoicePolicy();
        } else {
            enableAllVirtualDevices();
        }
    }

    public final void enableAllVirtualDevices() {
        mVirtualDevices[POS_MIC] = true;
        mVirtualDevices[POS_SPEAKER] = true;
        mVirtualDevices[POS_MODEM] = true;
    }

    public final void executeWithVoicePolicy(int serviceType) {
        applyA2dpPolicy();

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
    public void doDestroy() {
        VoiceStateNotifier.getInstance().removeListener(this);
    }

    @Override
    public void doExecute(int serviceType) {
        executeWithVoicePolicy(serviceType);
    }

    @Override
    public void doInit(BaseDevice device) {
        // Registered in doInit, before the base class registers with AudioController, and removed
        // in doDestroy.
        VoiceStateNotifier.getInstance().addListener(this);
    }

    @Override
    public String getTagName() {
        return "-AudioVisionExecutor ";
    }

    @Override
    public void onVoiceStateChange(int state) {
        // State 0 always re-runs the policy; a non-zero state re-runs it only on the first change
        // into voice, and repeats are dropped.
        if (state == 0) {
            mIsInVoice = false;
        } else {
            if (mIsInVoice) {
                return;
            }
            mIsInVoice = true;
        }
        // 根据当前服务，进行逻辑执行
        changeAudioPolicy();
    }
}
