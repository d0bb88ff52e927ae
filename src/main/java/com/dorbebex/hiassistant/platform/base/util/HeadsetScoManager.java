/*
 * Manages the Bluetooth SCO voice channel to a headset through a lazily created singleton. The
 * constructor takes the Bluetooth adapter and AudioManager from the application context and
 * registers a receiver for headset connection and audio-state broadcasts. connectAudioSco reports
 * an already open channel at once, or asks AudioManager to start SCO; in that case the receiver
 * later reports audio connected or disconnected to the single HeadsetListener.
 * initBlueToothHeadset separately requests the headset profile proxy, and the proxy callbacks
 * store or clear it, reset the connecting flag and release the latch.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.text.TextUtils;

import java.util.concurrent.CountDownLatch;

/**
 * 蓝牙耳机 音频通道管理
 *
 */
public class HeadsetScoManager {
    /**
     * 蓝牙耳机 实例化后 能正常播放TTS所需要的 时间
     */
    public static final int BLUE_TTS_TIME = 400;
    /**
     * 连接超时时间
     */
    private static final int CONNNECT_OUT_TIME = 300;
    private static final String TAG = "HeadsetScoManager";
    private static HeadsetScoManager sHeadsetScoManager = null;
    /**
     * True from a proxy request until either profile callback runs; it blocks duplicate requests
     * in the meantime.
     */
    private boolean mIsHeadsetConnecting = false;
    /**
     * Has a count of one and is released by either profile callback; a CountDownLatch cannot be
     * reset, so after the first release it stays open.
     */
    private CountDownLatch mCountDownLatch = new CountDownLatch(1);
    /**
     * Stays null when the Bluetooth service is not a BluetoothManager, and initBlueToothHeadset
     * then does nothing.
     */
    private BluetoothAdapter mAdapter;
    private AudioManager mAudioManager;
    private BluetoothHeadset mBluetoothHeadset;
    /**
     * Only one listener is held; a later set replaces it, and null drops SCO results.
     */
    private HeadsetListener mHeadsetListener = null;

    private HeadsetScoManager() {
        Context context = IAssistantConfig.getInstance().getAppContext();
        Object service = context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (service instanceof BluetoothManager) {
            mAdapter = ((BluetoothManager) service).getAdapter();
        }
        // mHeadsetBroadcastReceiver is already assigned here because instance field initializers
        // run before the constructor body, whatever their position in the source.
        registerBluetoothStateReceiver(context);
        mAudioManager = context.getSystemService(AudioManager.class);
    }

    /**
     * 获取单例实例
     *
     * @return HeadsetScoManager
     */
    public static HeadsetScoManager getInstance() {
        // Locking on the class lets only one thread build the instance, so the receiver is
        // registered once.
        synchronized (HeadsetScoManager.class) {
            if (sHeadsetScoManager == null) {
                sHeadsetScoManager = new HeadsetScoManager();
            }
            return sHeadsetScoManager;
        }
    }

    /**
     * Sets the listener told of SCO audio connecting and disconnecting.
     *
     * @param listener listener
     */
    public void setHeadsetListener(HeadsetListener listener) {
        mHeadsetListener = listener;
    }

    private void notifyScoResult(boolean isConnected) {
        if (mHeadsetListener != null) {
            mHeadsetListener.onNotifyHeadsetScoStateChanged(isConnected);
        }
    }

    private void registerBluetoothStateReceiver(Context context) {
        IALog.debug(TAG, "registerBluetoothStateReceiver()");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        context.registerReceiver(mHeadsetBroadcastReceiver, intentFilter);
    }

    /**
     * 建立音频通道
     */
    public void connectAudioSco() {
        boolean status = mAudioManager.isBluetoothScoOn();
        // When SCO is already on, no broadcast is expected, so the listener is told directly;
        // otherwise the outcome arrives later through the audio-state broadcast.
        if (!status) {
            IALog.info(TAG, "[connectAudioSco] start bluetooth sco");
            mAudioManager.startBluetoothSco();
        } else {
            IALog.info(TAG, "[connectAudioSco] sco is connected");
            notifyScoResult(true);
        }
    }

    /**
     * 初始化蓝牙耳机
     *
     * @param context context
     */
    public void initBlueToothHeadset(Context context) {
        IALog.info(TAG, "init bluetooth headset time is " + System.currentTimeMillis());
        if (mIsHeadsetConnecting) {
            IALog.warn(TAG, "already connecting no need to connect");
            return;
        }
        if (mAdapter == null) {
            return;
        }
        // The flag is set before the proxy is requested and cleared in the callbacks; a null
        // adapter returns without setting it.
        mIsHeadsetConnecting = true;
        mAdapter.getProfileProxy(context, mBlueHeadsetListener, BluetoothProfile.HEADSET);
    }

    private BluetoothProfile.ServiceListener mBlueHeadsetListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            IALog.info(TAG, "onServiceConnected:" + profile + " time is " + System.currentTimeMillis());
            mIsHeadsetConnecting = false;
            // The proxy is kept only for the headset profile, but the flag and latch are released
            // for any profile.
            if (profile == BluetoothProfile.HEADSET && proxy instanceof BluetoothHeadset) {
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                IALog.debug(TAG, " bluetooth headset is " + mBluetoothHeadset);
            }
            mCountDownLatch.countDown();
        }

        @Override
        public void onServiceDisconnected(int profile) {
            IALog.info(TAG, "onServiceDisconnected:" + profile);
            mIsHeadsetConnecting = false;
            mCountDownLatch.countDown();
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = null;
            }
        }
    };

    private BroadcastReceiver mHeadsetBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                IALog.error(TAG, "action is null");
                return;
            }
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                IALog.debug(TAG, "action connect state changed state is "
                    + intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0));
            } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
                // A missing extra reads as 0, which matches neither audio constant, so it is only
                // logged as connecting.
                int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, 0);
                IALog.info(TAG, "action audio state changer state is " + state);
                if (state == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                    IALog.debug(TAG, "ScoState: Headset audio connected time is " + System.currentTimeMillis());
                    // SCO is marked in use on AudioManager before the listener is told, so the
                    // listener runs with the route already requested.
                    mAudioManager.setBluetoothScoOn(true);
                    notifyScoResult(true);
                } else if (state == BluetoothHeadset.STATE_AUDIO_DISCONNECTED) {
                    notifyScoResult(false);
                } else {
                    IALog.debug(TAG, "sco connecting");
                }
            } else {
                IALog.warn(TAG, "action is error");
            }
        }
    };

    /**
     * 判断是否连接蓝牙设备
     *
     * @return 是否连接蓝牙设备
     */
    public boolean isBluetoothConnected() {
        // Uses the default adapter, not mAdapter, and checks the BLUETOOTH permission before
        // querying profile states.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            IALog.error(TAG, "isBluetoothConnected bluetoothAdapter null");
            return false;
        }
        if (IAssistantConfig.getInstance()
            .getAppContext()
            .checkSelfPermission(Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
            IALog.warn(TAG, "no permission Manifest.permission.BLUETOOTH");
            return false;
        }
        int a2dpState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
        int headsetState = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
        IALog.info(TAG, "isBluetoothConnected a2dp state: " + a2dpState + ", headset state: " + headsetState);
        // Either profile counts: A2DP connected with the headset profile disconnected still
        // returns true.
        return a2dpState == BluetoothAdapter.STATE_CONNECTED || headsetState == BluetoothAdapter.STATE_CONNECTED;
    }

    /**
     * 蓝牙Sco是否建立
     *
     * @return Sco是否建立
     */
    public boolean isScoConnected() {
        // Reads AudioManager directly instead of tracking broadcasts, so it reflects SCO changes
        // made outside this class.
        return mAudioManager.isBluetoothScoOn();
    }
}
