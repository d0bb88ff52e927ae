/*
 * Provides one lazily created, process-wide entry point that starts and stops the pelnetro
 * transfer adapter. init stores the context and starts the adapter only when a MagicLink device is
 * already connected. release drops the context, cleans the adapter and unregisters both the app
 * and activity fences, so it pairs with an earlier init.
 */
package app.pelnetro.transfer;

import android.content.Context;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.service.awareness.AwarenessFenceManager;

import app.devicemgr.HonorAutoDeviceManager;

/**
 * sdk管理类，提供SDK初始化和释放能力
 */
public class ThirdAppSdkManager {
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    public static volatile ThirdAppSdkManager sInstance;

    public Context context;

    /**
     * 单例模式获取对象
     *
     * @return ThirdAppSdkManager
     */
    public static ThirdAppSdkManager getInstance() {
        if (sInstance == null) {
            synchronized (ThirdAppSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new ThirdAppSdkManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 初始化接口
     */
    public void init(Context context) {
        this.context = context;
        BaseDevice foundDevice = HonorAutoDeviceManager.getInstance().getConnectedMagicLinkDevice();
        LogUtil.logInfo("ThirdAppSdkManager: ", "init: device:" + foundDevice);
        // With no connected device, the adapter is left untouched, but the context is still
        // stored.
        if (foundDevice != null) {
            PelneTroTransferAdapter.getInstance().init(this.context);
        }
    }

    /**
     * 清理接口
     */
    public void release() {
        context = null;
        PelneTroTransferAdapter.getInstance().clean();
        // 反注册电子围栏监听
        AwarenessFenceManager.getInstance().unregisterAppFence();
        AwarenessFenceManager.getInstance().unregisterActivityFence();
    }
}
