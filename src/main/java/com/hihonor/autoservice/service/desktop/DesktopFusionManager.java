/*
 * Routes desktop-fusion work to one AbstractDesktopService, chosen by the current device's
 * protocol type. init reads that protocol from the device manager, builds and initializes the
 * service, then subscribes to app data from DataFusionMgr. deInit unsubscribes, releases the
 * service and resets the protocol, so a later init builds a fresh one. App data from the listener
 * and framework messages from the main-looper Handler both reach the same service; the Handler
 * only gets messages once registerHwSystemUIController has passed on its Messenger. Every
 * forwarding method does nothing while no service exists, so calls before init or after deInit are
 * dropped.
 */
package com.hihonor.autoservice.service.desktop;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import icce.desktop.IcceDesktopService;

import magiclink.MagicLinkDesktopService;

import app.devicemgr.HonorAutoDeviceManager;

/**
 * 车机桌面融合管理类
 *
 */
public class DesktopFusionManager {
    /**
     * Bound to the main looper, so framework messages are handed to the service on the main
     * thread.
     */
    private final Handler handler = new FrameworkMessageHandler(Looper.getMainLooper());

    /**
     * Endpoint given to HwPCManagerEx; messages sent through it are delivered to
     * FrameworkMessageHandler.
     */
    private final Messenger messenger = new Messenger(handler);

    /**
     * volatile is required by the double-checked locking in getInstance so other threads never see
     * a partly built instance.
     */
    private volatile static DesktopFusionManager instance;

    private Context context;

    /**
     * Null until init finds a known protocol, and null again after deInit; every forwarding method
     * checks it first.
     */
    private AbstractDesktopService service;

    /**
     * Numeric protocol of the current device; 0 at first start and after deInit, and left
     * unchanged by init when no current device is found.
     */
    private int protocolType;

    private Map<String, ResolveInfo> resolveInfoMap = new ConcurrentHashMap<>();

    /**
     * Held in a field so deInit removes the same listener object that init added.
     */
    private final RemoteAppDataListener appDataListener = appData -> handleAppData(appData);

    private DesktopFusionManager() {

    }

    /**
     * get instance of DesktopFusionManager
     */
    public static DesktopFusionManager getInstance() {
        if (instance == null) {
            synchronized (DesktopFusionManager.class) {
                if (instance == null) {
                    instance = new DesktopFusionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Filters incoming app data and forwards what passes to the service. Every path returns an
     * empty Bundle, so callers never get a payload back.
     */
    private Bundle handleAppData(AppData data) {
        if (data == null) {
            LogUtils.logWarn("DesktopFusionManager:", "data is null");
            return new Bundle();
        }

        // Only ICCE accepts data from any package; under any other protocol, such as MAGIC_LINK,
        // data from a package other than the one named here is logged and dropped.
        if (protocolType != ProtocolManager.ProtocolType.ICCE.toNumber()
                && !"com.hihonor.autoservice".equals(data.getPackageName())) {
            LogUtils.logWarn("DesktopFusionManager:", "package is error, package:" + data.getPackageName());
            return new Bundle();
        }

        if (service != null) {
            service.handleAppDataReceived(data);
        }

        return new Bundle();
    }

    /**
     * 发送消息回车机桌面
     */
    public void backToGarveMex() {
        if (service != null) {
            service.backToGarveMex();
        }
    }

    /**
     * Builds the service at most once: an existing service is returned unchanged. An unknown
     * number, or a protocol other than ICCE and MAGIC_LINK, leaves the field null. The result is
     * stored in the field as well as returned.
     */
    @Nullable
    private AbstractDesktopService createService(int protocolType) {
        if (service != null) {
            LogUtils.logWarn("DesktopFusionManager:", "manager has been loaded");
            return service;
        }

        ProtocolManager.ProtocolType type = ProtocolManager.ProtocolType.fromNumber(protocolType);
        if (type == null) {
            LogUtils.logWarn("DesktopFusionManager:", "protocolType is null, return null");
            return service;
        }

        switch (type) {
            case ICCE:
                service = new IcceDesktopService();
                break;
            case MAGIC_LINK:
                service = new MagicLinkDesktopService();
                break;
            default:

                break;
        }
        return service;
    }

    /**
     * 去初始化，释放资源
     */
    public void deInit() {
        LogUtils.logInfo("DesktopFusionManager:", "deInit desktop fusion manager");
        if (resolveInfoMap != null) {
            resolveInfoMap.clear();
        }
        // Reset so a later init with no current device does not reuse the old protocol.
        protocolType = 0;
        // App data is unsubscribed before the service is released, so nothing is forwarded while
        // it is being torn down.
        DataFusionMgr.getInstance().removeDataListener(appDataListener);
        if (service != null) {
            service.deInit();
            // Cleared so the next init builds a new service instead of createService returning
            // this released one.
            service = null;
        }
    }

    /**
     * 方向变化时调用
     *
     * @param orientation  车机系统上报到手机系统方向
     */
    public void onOrientationChanged(int orientation) {
        if (service != null) {
            service.handleOrientationChanged(orientation);
        }
    }

    /**
     * 虚拟屏状态变化时调用
     *
     * @param status 虚拟屏状态
     */
    public void onVirtualDisplayStateChanged(int status) {
        if (service != null) {
            service.handleVirtualDisplayStateChanged(status);
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        if (context == null) {
            LogUtils.logError("DesktopFusionManager:", "init failed, context is null.");
            return;
        }

        LogUtils.logInfo("DesktopFusionManager:", "init desktop fusion manager");

        this.context = context;
        // With no current device, protocolType keeps its prior value, and the device handed to
        // service.init below is null.
        BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (device != null) {
            protocolType = device.getProtocolType().toNumber();
        }

        // The return value is not needed because createService assigns the field itself.
        createService(protocolType);

        if (service != null) {
            service.init(this.context, device);
        }

        // Subscribed even when no service could be built; handleAppData then filters the data and
        // drops it.
        DataFusionMgr.getInstance().addDataListener(appDataListener);
    }

    /**
     * 刷新投屏
     *
     * @param screenId 投屏屏幕ID
     */
    public void refreshCastProjection(long screenId) {
        if (service != null) {
            service.refreshCastProjection(screenId);
        }
    }

    /**
     * 添加app操作的监听器
     *
     * @param listener 监听器
     */
    public void registerAppOperationListener(AppOperationListener listener) {
        if (service != null) {
            service.registerAppOperationListener(listener);
        }
    }

    /**
     * 注册frameWork消息
     */
    public void registerHwSystemUIController() {
        try {
            // Messages the framework sends through this Messenger are delivered to
            // FrameworkMessageHandler; a RemoteException is only logged and not retried.
            HwPCManagerEx.registHwSystemUIController(messenger);
        } catch (RemoteException e) {
            LogUtils.logError("DesktopFusionManager:", "register HwSystemUIController error");
        }
    }

    /**
     * 同步app到车机桌面
     *
     * @param isResetPkg 是否重置
     */
    public void syncAppListToCar(boolean isResetPkg) {
        if (service != null) {
            service.syncAppListToCar(isResetPkg);
        }
    }

    /**
     * 移除app操作的监听
     *
     * @param listener 监听器
     */
    public void unregisterAppOperationListener(AppOperationListener listener) {
        if (service != null) {
            service.unregisterAppOperationListener(listener);
        }
    }

    /**
     * Inner class so it reads the outer service field when each message is delivered; messages
     * that arrive while no service exists are dropped.
     */
    private class FrameworkMessageHandler extends Handler {
        FrameworkMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (service != null) {
                service.handleAppMessageFromFwk(msg);
            }
        }
    }
}
