/*
 * Receives application data from the channel, may convert it through a protocol-specific parser,
 * and passes it to a protocol handler or, failing that, to the registered listeners. init
 * subscribes to channel state changes. When a channel is created, the parser and handler for its
 * protocol are loaded and the data listener is registered with ChannelManager. When the channel is
 * removed, the parser is cleared and the data listener is unregistered. destroy undoes init. The
 * parser is static, so every caller of getParser and setParser shares it.
 */
package com.hihonor.autoservice.service.datafusion;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.ChannelStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.SessionStateListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

import java.util.concurrent.CopyOnWriteArrayList;

import app.channel.ChannelManager;
import app.devicemgr.HonorAutoDeviceManager;

/**
 * 数据融合业务处理器
 */
public class DataFusionMgr {
    private static final String TAG = "DataFusionMgr";

    private static volatile DataFusionMgr instance;

    /**
     * Static and shared; loadParser fills it only while it is null, so the first channel's
     * protocol decides it until onChannelRemoved or setParser clears it.
     */
    private static DataFusionParser parser;

    /**
     * Copy-on-write, so onData iterates over a snapshot; listeners added or removed during
     * dispatch do not cause ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<RemoteAppDataListener> dataListeners = new CopyOnWriteArrayList<>();

    private boolean inited = false;

    private Context context;

    /**
     * Set together with the parser for ICCE channels. onChannelRemoved clears only the parser, so
     * this handler stays after removal and is replaced the next time an ICCE parser is loaded.
     */
    private BaseDataHandler dataHandler;

    private DataFusionMgr() {
    }

    /**
     * 持有单例的实例对象
     *
     * @return 返回数据融合处理器实例
     */
    public static DataFusionMgr getInstance() {
        if (instance == null) {
            synchronized (DataFusionMgr.class) {
                if (instance == null) {
                    instance = new DataFusionMgr();
                }
            }
        }
        return instance;
    }

    /**
     * destroy
     */
    public void destroy() {
        // Removes both subscriptions but leaves the static parser, the handler and any listeners
        // added with addDataListener as they are.
        unregisterChannelListener(channelListener);
        unregisterDataListener();
        inited = false;
        context = null;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // A second init without destroy in between is ignored, so the context from the first call
        // is kept.
        if (inited) {
            LogUtil.logWarn(TAG, "data fusion already inited");
            return;
        }
        registerChannelListener(channelListener);
        inited = true;
        this.context = context;
    }

    /**
     * getParser
     *
     * @return DataFusionParser
     */
    public static DataFusionParser getParser() {
        return parser;
    }

    /**
     * setParser
     *
     * @param newParser newParser
     * @return newParser
     */
    public static DataFusionParser setParser(DataFusionParser newParser) {
        parser = newParser;
        return parser;
    }

    /**
     * loadParser
     *
     * @param protocolType protocolType
     */
    private void loadParser(ProtocolType protocolType) {
        if (parser != null) {
            LogUtil.logWarn(TAG, "parser has been loaded");
            return;
        }
        DataFusionParser newParser = null;
        // Only ICCE yields a parser and a handler; any other protocol type leaves newParser null,
        // so setParser(null) keeps messages unparsed.
        switch (protocolType) {
            case ICCE:
                newParser = new ICCEDataParser();
                dataHandler = new IcceDataHandler(this);
                break;
            default:
                break;
        }
        setParser(newParser);
    }

    /**
     * registerChannelListener
     *
     * @param channelStateListener channelStateListener
     */
    private void registerChannelListener(ChannelStateListener channelStateListener) {
        HonorAutoDeviceManager.getInstance().addChannelListener(channelStateListener);
    }

    /**
     * addDataListener
     *
     * @param dataListener dataListener
     */
    public void addDataListener(RemoteAppDataListener dataListener) {
        // Null and duplicate listeners are skipped, so each listener receives each message once.
        if (dataListener != null && !dataListeners.contains(dataListener)) {
            dataListeners.add(dataListener);
        }
    }

    /**
     * 注册数据适配器,用于数据的解析和处理
     */
    private void registerDataListener() {
        ChannelManager.getInstance().registerAppDataListener(dataListener);
    }

    /**
     * addSessionStateListener
     *
     * @param sessionStateListener sessionStateListener
     */
    public void addSessionStateListener(SessionStateListener sessionStateListener) {
        ChannelManager.getInstance().registerSessionStateListener(sessionStateListener);
    }

    /**
     * sendData
     *
     * @param appData appData
     * @param callback callback
     * @return sendData
     */
    public int sendData(AppData appData, DeviceResponseCallback callback) {
        return ChannelManager.getInstance().sendData(appData, callback);
    }

    /**
     * unregisterChannelListener
     *
     * @param channelStateListener channelStateListener
     */
    private void unregisterChannelListener(ChannelStateListener channelStateListener) {
        HonorAutoDeviceManager.getInstance().removeChannelListener(channelStateListener);
    }

    /**
     * removeDataListener
     *
     * @param dataListener dataListener
     */
    public void removeDataListener(RemoteAppDataListener dataListener) {
        dataListeners.remove(dataListener);
    }

    /**
     * 注销数据适配器
     */
    private void unregisterDataListener() {
        ChannelManager.getInstance().unregisterAppDataListener(dataListener);
    }

    /**
     * removeSessionStateListener
     *
     * @param sessionStateListener sessionStateListener
     */
    public void removeSessionStateListener(SessionStateListener sessionStateListener) {
        ChannelManager.getInstance().unregisterSessionStateListener(sessionStateListener);
    }

    private final RemoteAppDataListener dataListener = new RemoteAppDataListener() {
        @Override
        public Bundle onData(AppData data) {
            // message types from 1004 on go through the protocol parser first
            if (data.getMessageType() >= 1004
                    && getParser() != null) {
                // The parser may return null, for example for a 1012 request it rejects, and that
                // null is passed on to the handler and the listeners. Types below 1004, such as
                // 1003, skip parsing.
                data = getParser().parseData(data, data.getMessageType());
            }
            // A handler that returns true consumes the message and the listeners are not called;
            // for example, IcceDataHandler answers an unsupported 1007 itself and returns true.
            if (dataHandler != null && dataHandler.handleData(data)) {
                return new Bundle();
            }
            for (RemoteAppDataListener listener : dataListeners) {
                listener.onData(data);
            }
            // The reply Bundle is always empty, whichever path was taken.
            return new Bundle();
        }
    };

    private final ChannelStateListener channelListener = new ChannelStateListener() {
        @Override
        public void onChannelCreated(int value) {
            // The channel reports its protocol as a number, which is converted here before a
            // parser is chosen. The data listener is registered only after the parser is in place.
            ProtocolType protocolType = ProtocolType.fromNumber(value);
            loadParser(protocolType);
            registerDataListener();
        }

        @Override
        public void onChannelRemoved(int value) {
            setParser(null);
            unregisterDataListener();
        }
    };
}
