/*
 * Holds one process-wide DataChannel, chosen by the device's protocol type, and forwards listener
 * registration and audio, command and app-data sends to it. Callers set the Context with init
 * first, because createChannel picks the MagicLink, GaldeRa or Icce channel singleton and
 * initialises it with that stored context, the device and the protocol's number. Each forwarding
 * method checks the current channel first. Before createChannel, or after releaseChannel,
 * registrations are dropped and sends return -1 or an empty Bundle. Session-state listeners reach
 * only a MagicLink channel. deInit clears the context but leaves the channel; releaseChannel
 * deinitialises the channel and drops it.
 */
package app.channel;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.channel.DataChannel;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAudioListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteCmdListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.SessionStateListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.framework.deviceaccess.impl.galdera.GaldeRaDataChannel;
import com.hihonor.autoservice.framework.deviceaccess.impl.magiclink.MagicLinkDataChannel;

import app.dalbetec.IcceDataChannel;
import app.media3.FrameBuffer;
import app.media3.ResultData;

/**
 * Channel管理类
 *
 */
public class ChannelManager {
    private static final String TAG = "ChannelManager: ";
    /**
     * Volatile so the double-checked locking in getInstance hands a fully constructed instance to
     * threads that skip the lock.
     */
    public static volatile ChannelManager instance;
    public static final Object lock = new Object();
    /**
     * The channel used by the forwarding methods; null until initChannel meets a supported
     * protocol, and null again after releaseChannel.
     */
    public DataChannel channel;
    public Context context;
    /**
     * Set by init and cleared by deInit; while it is true, a second init is ignored and the first
     * context is kept.
     */
    public boolean initialized = false;

    /**
     * 获取单例对象
     *
     * @return ChannelManager
     */
    public static ChannelManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new ChannelManager();
                }
            }
        }
        return instance;
    }

    /**
     * 外部创建channel，内部根据协议类型初始化
     *
     * @param device 设备模型
     */
    public void createChannel(BaseDevice device) {
        // A null device returns before initChannel runs, so the existing channel is left untouched
        // rather than cleared.
        if (device == null) {
            LogUtil.logWarn(TAG, "create channel null device");
            return;
        }
        initChannel(device);
    }

    public final void initChannel(BaseDevice device) {
        if (device == null) {
            LogUtil.logWarn(TAG, "null device");
            return;
        }
        DataChannel dataChannel = null;
        // Each supported protocol maps to that protocol's channel singleton. It is initialised
        // with the context stored by init, so if init has not run, a null context is passed.
        switch (device.getProtocolType()) {
            case MAGIC_LINK:
                dataChannel = MagicLinkDataChannel.getInstance();
                dataChannel.init(context, device, device.getProtocolType().toNumber());
                break;
            case GALDERA:
                dataChannel = GaldeRaDataChannel.getInstance();
                dataChannel.init(context, device, device.getProtocolType().toNumber());
                break;
            case ICCE:
                dataChannel = IcceDataChannel.getInstance();
                dataChannel.init(context, device, device.getProtocolType().toNumber());
                break;
            // Any other protocol leaves dataChannel null, so the assignment below clears the
            // current channel and later sends return their no-channel defaults.
            default:
                break;
        }
        // Replaces the previous channel without calling its deInit; in this class, only
        // releaseChannel deinitialises a channel.
        channel = dataChannel;
    }

    /**
     * 去初始化，清除上下文
     */
    public void deInit() {
        LogUtil.logInfo(TAG, "channel manager deInit");
        // Only the flag and context are reset; the current channel stays set and keeps serving
        // sends until releaseChannel.
        initialized = false;
        this.context = null;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        if (initialized) {
            LogUtil.logWarn(TAG, "channel mgr already inited");
            return;
        }
        initialized = true;
        this.context = context;
    }

    /**
     * 注册AppData数据监听
     *
     * @param listener 监听器
     */
    public void registerAppDataListener(RemoteAppDataListener listener) {
        if (channel != null) {
            channel.registerRemoteAppDataListener(listener);
        }
    }

    /**
     * 注册Audio数据监听
     *
     * @param listener 监听器
     */
    public void registerAudioListener(RemoteAudioListener listener) {
        if (channel != null) {
            channel.registerRemoteAudioListener(listener);
        }
    }

    /**
     * 注册Cmd数据监听
     *
     * @param listener 监听器
     */
    public void registerCmdListener(RemoteCmdListener listener) {
        if (channel != null) {
            channel.registerRemoteCmdListener(listener);
        }
    }

    /**
     * 注册端到端会话状态监听，当前只MagicLink协议支持专门接口
     *
     * @param listener sdk协商的会话状态监听
     */
    public void registerSessionStateListener(SessionStateListener listener) {
        // A null channel or any other channel type fails the instanceof test, so the listener is
        // not registered and nothing reports it.
        if (channel instanceof MagicLinkDataChannel) {
            ((MagicLinkDataChannel) channel).addSessionStateListener(listener);
        }
    }

    /**
     * 释放channel资源
     */
    public void releaseChannel() {
        if (channel != null) {
            channel.deInit();
        }
        // Nulled in every case, so all later calls take their no-channel paths until createChannel
        // runs again.
        channel = null;
    }

    /**
     * 发送音频数据
     *
     * @param data     音频数据
     * @param callback 回调
     * @return 发送结果，无channel时返回-1
     */
    public int sendAudio(FrameBuffer data, DeviceResponseCallback callback) {
        // -1 is the no-channel result; otherwise the channel's own return value is passed through
        // unchanged.
        int ret = -1;
        if (channel != null) {
            ret = channel.sendAudio(data, callback);
        }
        return ret;
    }

    /**
     * 发送cmd数据
     *
     * @param data     发送的cmd数据
     * @param callback 发送结果的回调
     * @return ret 发送结果，无channel时返回空Bundle
     */
    public Bundle sendCmd(ResultData data, DeviceResponseCallback callback) {
        // The fresh empty Bundle is the no-channel result; when a channel exists, its Bundle
        // replaces it.
        Bundle ret = new Bundle();
        if (channel != null) {
            ret = channel.sendCmd(data, callback);
        }
        return ret;
    }

    /**
     * 发送AppData
     *
     * @param data     应用数据
     * @param callback 接口回调
     * @return ret 发送结果，无channel时返回-1
     */
    public int sendData(AppData data, DeviceResponseCallback callback) {
        int ret = -1;
        if (channel != null) {
            ret = channel.sendData(data, callback);
        }
        return ret;
    }

    /**
     * 解注册app数据监听器
     *
     * @param listener 监听器
     */
    public void unregisterAppDataListener(RemoteAppDataListener listener) {
        if (channel != null) {
            // Like registration, this is skipped when there is no channel, and it only reaches the
            // current channel, not one that initChannel has already replaced.
            channel.unRegisterRemoteAppDataListener(listener);
        }
    }

    /**
     * 解注册Audio数据监听器
     *
     * @param listener 监听器
     */
    public void unregisterAudioListener(RemoteAudioListener listener) {
        if (channel != null) {
            channel.unRegisterRemoteAudioListener(listener);
        }
    }

    /**
     * 解注册命令监听器
     *
     * @param listener 监听器
     */
    public void unregisterCmdListener(RemoteCmdListener listener) {
        if (channel != null) {
            channel.unRegisterRemoteCmdListener(listener);
        }
    }

    /**
     * 解注册端到端会话状态监听，当前只MagicLink协议支持专门接口
     *
     * @param listener sdk协商的会话状态监听
     */
    public void unregisterSessionStateListener(SessionStateListener listener) {
        if (channel instanceof MagicLinkDataChannel) {
            ((MagicLinkDataChannel) channel).removeSessionStateListener(listener);
        }
    }
}
