/*
 * Shared base for the executors that decide whether the car-side mic (service 2), speaker (service
 * 4) and call modem (service 1024) services are started or stopped. Subclasses write the wanted
 * state into mVirtualDevices in doExecute. isDeviceStatusChanged compares it with
 * mActualVirtualDevices, the state last acted on, so a command goes out only when a slot changes.
 * init must run before execute or changeAudioPolicy: it fills the service set and registers the
 * audio, phone-state and audio-mode listeners that re-run the policy or report call state, and
 * deInit removes them. Call state goes out as message 1008 through DataFusionMgr, and service
 * commands go through ChannelManager.
 */
package com.hihonor.autoservice.framework.mdmp.impl;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import app.AutoServiceManager;
import app.channel.ChannelManager;
import app.dalbetec.IcceDataChannel;
import app.media3.ResultData;
import audio.AudioController;
import audio.AudioDeviceState;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PhoneStateUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.framework.mdmp.AudioDeviceChangeCallback;
import com.hihonor.autoservice.framework.mdmp.IAudioExecutor;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;

import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理audio 策略
 *
 */
public abstract class AudioAbstractExecutor
        implements IAudioExecutor, AudioDeviceChangeCallback, PhoneStateUtil.OnPhoneStateChangedListener {
    /**
     * Indexes into mVirtualDevices and mActualVirtualDevices; getCurrentStatusIndex maps service 2
     * to this slot, 4 to POS_SPEAKER and 1024 to POS_MODEM.
     */
    protected static final int POS_MIC = 0;
    
    protected static final int POS_SPEAKER = 1;
    
    protected static final int POS_MODEM = 2;
    
    private static final String TAG = "-AudioAbstractExecutor ";
    
    /**
     * Used both as the array length and as the "no slot" result of getCurrentStatusIndex; it is
     * one past the last valid index, so callers must test for it before indexing.
     */
    private static final int TOTAL_DEVICES = 3;
    
    /**
     * These call-state values are sent in message 1008; 0 and 2 are also compared directly with
     * AudioManager modes in onModeChanged and init.
     */
    private static final int CALL_STATE_IDLE = 0;
    
    private static final int CALL_STATE_RINGING = 1;
    
    private static final int CALL_STATE_OFFHOOK = 2;
    
    /**
     * 当前hfp开关的状态
     */
    protected boolean mIsHfpOn = false;
    
    /**
     * 当前a2dp开关的状态
     */
    protected boolean mIsA2dpOn = false;

    /**
     * voice状态
     */
    protected boolean mIsInVoice = false;

    /**
     * 麦状态, 0 表示不可用, 1 表示可用, 默认可用
     */
    protected int mMicStatus = 1;
    
    /**
     * 设备虚拟状态
     */
    protected boolean[] mVirtualDevices = new boolean[TOTAL_DEVICES];
    
    /**
     * 设备实际状态
     */
    protected boolean[] mActualVirtualDevices = new boolean[TOTAL_DEVICES];

    /**
     * set 集合
     */
    private HashSet<Integer> mServiceTypeSet = new HashSet<>();

    /**
     * 音频管理器
     */
    private AudioManager mAudioManger;

    /**
     * 模式监听执行器
     */
    private ExecutorService mModeExecutor;

    /**
     * Runs on mModeExecutor's single thread, not the caller's. Communication mode restarts the mic
     * service, a mode equal to 0 is reported as call state 0, and any other mode is only logged.
     */
    private AudioManager.OnModeChangedListener mOnModeChangedListener = new AudioManager.OnModeChangedListener() {
        @Override
        public void onModeChanged(int mode) {
            LogUtil.logInfo(TAG, "onModeChanged: " + mode);
            if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                handleVoipMicService();
            } else if (mode == CALL_STATE_IDLE) {
                notifyCallStateChange(mode);
            }
        }
    };

    /**
     * Any type other than 2, 4 or 1024 yields TOTAL_DEVICES and a warning; for example 8 gives 3.
     */
    private int getCurrentStatusIndex(int serviceType) {
        int posService;
        switch (serviceType) {
            case 2:
                posService = POS_MIC;
                break;
            case 4:
                posService = POS_SPEAKER;
                break;
            // 电话 1024
            case 1024:
                posService = POS_MODEM;
                break;
            default:
                posService = TOTAL_DEVICES;
                LogUtil.logWarn(TAG, "wrong service Type:" + serviceType);
                break;
        }
        return posService;
    }

    /**
     * Sends stop (code 2) and then start (code 1) for service 2, with the communication-mode call
     * state reported in between. The same ResultData and Bundle are reused, and only the code
     * changes between the two sends.
     */
    private void handleVoipMicService() {
        LogUtil.logInfo(TAG, "handleVoipMicService");
        ResultData resultData = new ResultData();
        Bundle bundle = new Bundle();
        bundle.putInt("serviceType", 2);
        resultData.setExtras(bundle);
        resultData.setCode(2);
        ChannelManager.getInstance().sendCmd(resultData, null);
        notifyCallStateChange(AudioManager.MODE_IN_COMMUNICATION);
        resultData.setCode(1);
        ChannelManager.getInstance().sendCmd(resultData, null);
    }

    /**
     * Wraps {"callState": n} as message type 1008; if the JSON put throws, nothing is sent.
     */
    private void notifyCallStateChange(int callState) {
        AppData appData = new AppData();
        appData.setMessageType(1008);
        JSONObject json = new JSONObject();
        try {
            json.put("callState", callState);
        } catch (JSONException exception) {
            LogUtil.logError(TAG, "set call state exception");
            return;
        }
        appData.setMessageData(json.toString());
        DataFusionMgr.getInstance().sendData(appData, null);
    }
    
    /**
     * 按照缓存中的服务状态，进行执行
     */
    public void changeAudioPolicy() {
        // After init the set holds 1024, 2 and 4, visited in HashSet order; before init it is
        // empty and this loop does nothing.
        for (Integer type : mServiceTypeSet) {
            doExecute(type);
        }
    }

    @Override
    public void deInit() {
        LogUtil.logInfo(TAG, "deInit");
        mIsHfpOn = false;
        mIsA2dpOn = false;
        mIsInVoice = false;
        // Subclass cleanup runs before the shared listeners are removed; the two device arrays
        // keep their values.
        doDestroy();
        AudioController.getInstance().unregisterCallback(this);
        AudioController.destroy();
        PhoneStateUtil.getInstance().removePhoneStateListener(this);
        if (mAudioManger != null) {
            mAudioManger.removeOnModeChangedListener(mOnModeChangedListener);
        }
        if (mModeExecutor != null) {
            mModeExecutor.shutdown();
            mModeExecutor = null;
        }
    }

    @Override
    public void execute(int serviceType) {
        // Only the three known service types reach doExecute; any other value is dropped without a
        // log.
        switch (serviceType) {
            case 1024:
            case 2:
            case 4:
                doExecute(serviceType);
                break;
            default:
                break;
        }
    }
    
    /**
     * 获取名称
     *
     * @return 名称
     */
    public abstract String getTagName();
    
    /**
     * 执行操作
     *
     * @param serviceType 服务的类型
     */
    public abstract void doExecute(int serviceType);
    
    /**
     * 具体销毁操作
     */
    public abstract void doDestroy();

    /**
     * 执行初始化操作
     */
    public abstract void doInit(BaseDevice device);

    @Override
    public String getCurrentName() {
        return getTagName();
    }

    @Override
    public void init(BaseDevice device) {
        LogUtil.logInfo(TAG, "init");
        // Filled before any listener is registered, so a callback's changeAudioPolicy has the
        // service types to loop over.
        mServiceTypeSet.add(1024);
        mServiceTypeSet.add(2);
        mServiceTypeSet.add(4);
        // Seeds the flags from the current state so that onChange reacts only to later
        // differences.
        AudioDeviceState audioDeviceState = AudioController.getInstance().getAudioState();
        mIsHfpOn = audioDeviceState.isHfp();
        mIsA2dpOn = audioDeviceState.isA2dp();
        // doInit runs before the AudioController registration, so subclass state such as the
        // dongle flag or the voice listener is in place before onChange can reach this object.
        doInit(device);
        AudioController.getInstance().init();
        AudioController.getInstance().registerCallback(this);
        PhoneStateUtil.getInstance().addPhoneStateListener(this);
        Object service = AutoServiceManager.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);
        if (service instanceof AudioManager) {
            mAudioManger = (AudioManager) service;
            if (mModeExecutor == null) {
                mModeExecutor = Executors.newSingleThreadExecutor();
            }
            mAudioManger.addOnModeChangedListener(mModeExecutor, mOnModeChangedListener);
            int audioMode = mAudioManger.getMode();
            LogUtil.logInfo(TAG, "init_CallState: " + audioMode);
            // A mode equal to 2 is not reported here; any other starting mode, such as 0, is sent
            // once as the call state.
            if (audioMode != CALL_STATE_OFFHOOK) {
                notifyCallStateChange(audioMode);
            }
        }
    }

    @Override
    public void onChange(AudioDeviceState audioDeviceState) {
        if (audioDeviceState == null) {
            LogUtil.logWarn(TAG, "audio info is null.");
            return;
        }
        // 设备信息无变化直接返回
        if (mIsHfpOn == audioDeviceState.isHfp() && mIsA2dpOn == audioDeviceState.isA2dp()) {
            return;
        }
        mIsA2dpOn = audioDeviceState.isA2dp();
        mIsHfpOn = audioDeviceState.isHfp();
        // 根据当前服务，进行逻辑执行
        changeAudioPolicy();
    }
    
    /**
     * 判断设备状态是否变化
     *
     * @param serviceType 服务类型
     * @return 结果，true，表示变化
     */
    public boolean isDeviceStatusChanged(int serviceType) {
        // Also commits the change: when the slots differ, the wanted value is copied into the
        // actual slot, so a second call with the same wanted state returns false. For example,
        // actual false and wanted true gives true now and false next time.
        int posService = getCurrentStatusIndex(serviceType);
        if (posService == TOTAL_DEVICES) {
            LogUtil.logWarn(TAG, "abnormal index.");
            return false;
        }
        
        if (mActualVirtualDevices[posService] == mVirtualDevices[posService]) {
            return false;
        } else {
            mActualVirtualDevices[posService] = mVirtualDevices[posService];
            return true;
        }
    }
    
    /**
     * 判断当前服务是否可用
     *
     * @param serviceType 服务类型
     * @return true，表示可用，false表示不可用
     */
    public boolean isEnable(int serviceType) {
        int posService = getCurrentStatusIndex(serviceType);
        if (posService == TOTAL_DEVICES) {
            LogUtil.logWarn(TAG, "abnormal index");
            return false;
        }
        // Reads only the wanted state, so it is meaningful after the subclass has filled
        // mVirtualDevices.
        LogUtil.logInfo(TAG, "isEnable: " + mVirtualDevices[posService]);
        return mVirtualDevices[posService];
    }

    @Override
    public void onCallHook() {
        // 非智慧互联模式时切换桌面
        if (!DesktopConfigManager.getInstance().isIntegrationMode()) {
            IcceDataChannel.getInstance().switchToIcceLauncher();
        }
    }

    @Override
    public void onCallRing() {
        // Call state 1 is sent before any launcher switch.
        notifyCallStateChange(CALL_STATE_RINGING);
        // 非智慧互联模式时切换桌面
        if (!DesktopConfigManager.getInstance().isIntegrationMode()) {
            IcceDataChannel.getInstance().switchToIcceLauncher();
        }
    }

    @Override
    public void onHangup() {
        notifyCallStateChange(CALL_STATE_IDLE);
    }
}
