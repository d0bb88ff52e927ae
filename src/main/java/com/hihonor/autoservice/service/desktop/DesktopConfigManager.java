/*
 * Decides whether the phone runs the integrated desktop mode for a car connected over the ICCE
 * protocol. It combines a whitelist loaded from desktop_list.json (keyed by model id, looked up by
 * device serial), the device record and cast configuration held by HonorAutoDeviceManager and
 * CastManager, and a phone feature preference. init stores the context, loads the whitelist on a
 * background thread and registers for ICCE connection-state changes; initializeUserDesktopMode
 * resets the per-connection flags for each new device. The query methods read these flags,
 * reportDesktopMode sends them, and updateDbDeviceInfo saves them, retrying on connection state 6
 * when the device record was not ready.
 */
package com.hihonor.autoservice.service.desktop;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ConfigUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceCastConfig;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.cast.CastManager;

import app.report2.ReportDataFormatter;
import app.devicemgr.HonorAutoDeviceManager;
import app.prefs.PrefManager;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ICCE桌面模式配置管理
 *
 */
public class DesktopConfigManager implements DeviceConnectStateListener {
    private static final String TAG = "DesktopConfigManager: ";

    /**
     * Lazily created by getInstance; being public, the field can also be read or reassigned
     * directly.
     */
    public static DesktopConfigManager instance;

    // 设备手机模式的列表
    public static final Map<String, DeviceDesktopMode> deviceDesktopModeMap = new ConcurrentHashMap<>();

    // 当前连接的是否一体化
    public boolean integrationEnabled;

    // 用户选择的模式（首次连接/已连接车机）
    public boolean userSelectedIntegration;

    // 是否支持一体化
    public boolean supportIntegration;

    // 是否第一次连接
    public boolean firstConnect;

    // 是否有桌面模式的配置
    public boolean hasDesktopConfig;

    // 是否有待执行的数据库更新
    public boolean pendingDbUpdate;

    /**
     * Set by init and read by the whitelist loader through getContext; it is null before init.
     */
    public Context context;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized DesktopConfigManager getInstance() {
        if (instance == null) {
            instance = new DesktopConfigManager();
        }
        return instance;
    }

    /**
     * unregister connection state listener
     */
    public void unregister() {
        // Also clears the whitelist, so the whitelist-based checks return false until
        // loadWhiteListConfig runs again.
        deviceDesktopModeMap.clear();
        HonorAutoDeviceManager.getInstance().unregisterStateListener(
                this, ProtocolManager.ProtocolType.ICCE);
    }

    public String getConfigFileName() {
        return "desktop_list.json";
    }

    public void init(Context context) {
        this.context = context;
        // The context must be stored first because the background load reads it; the whitelist
        // stays empty until that task finishes.
        loadWhiteListConfig();
        HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolManager.ProtocolType.ICCE);
    }

    public static Map<String, DeviceDesktopMode> getDesktopModeMap() {
        return deviceDesktopModeMap;
    }

    public static Context getContext(DesktopConfigManager desktopConfigManager) {
        return desktopConfigManager.context;
    }

    public static Map getDeviceDesktopModeMap() {
        return deviceDesktopModeMap;
    }

    public static boolean isIntegrationEnabled(DesktopConfigManager desktopConfigManager) {
        return desktopConfigManager.integrationEnabled;
    }

    // 连接成功的新设备就重新赋值
    public void initializeUserDesktopMode(BaseDevice currentDevice, Context context) {
        //初始化该变量
        firstConnect = true;
        // The flags are reset before validation, so an invalid device leaves the manager in the
        // first-connect, non-integration state without setting a preferred mode.
        userSelectedIntegration = false;
        hasDesktopConfig = false;
        integrationEnabled = false;
        pendingDbUpdate = false;
        boolean isIcceDesktopSupport = false;
        boolean isIcceDesktopMode = false;
        if (!(currentDevice instanceof AutoDevice)
                || TextUtils.isEmpty(currentDevice.getDeviceId())
                || currentDevice.getProtocolType() != ProtocolManager.ProtocolType.ICCE
                || context == null) {
            LogUtil.logWarn(TAG, "initializeUserDesktopMode device data error");
            return;
        }
        String deviceId = currentDevice.getDeviceId();
        // Only a non-null stored record clears firstConnect; its desktop mode and any saved cast
        // configuration restore the earlier choice.
        if (HonorAutoDeviceManager.getInstance().getDeviceMap().containsKey(deviceId)) {
            BaseDevice dbDevice = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId);
            if (dbDevice != null) {
                int dbDeviceDesktopMode = dbDevice.getDesktopMode();
                LogUtil.logInfo(TAG, "db desktopMode " + dbDeviceDesktopMode);
                // A stored mode of 0 leaves desktop support off, 2 also marks integration as the
                // stored mode, and any other non-zero value marks support without integration.
                if (dbDeviceDesktopMode != 0) {
                    isIcceDesktopSupport = true;
                }
                if (dbDeviceDesktopMode == 2) {
                    isIcceDesktopMode = true;
                }

                // 投屏模式
                DeviceCastConfig castConfig =
                        CastManager.getInstance().getCastConfigs().get(dbDevice.getEncryptDeviceId());
                if (castConfig != null) {
                    DeskTopModeConfig deskTopModeConfig = castConfig.getDeskTopModeConfig();
                    if (deskTopModeConfig != null) {
                        // integrationEnabled takes the saved flag, and hasDesktopConfig records
                        // that a config exists even when that flag is false.
                        integrationEnabled = deskTopModeConfig.isIntegration();
                        hasDesktopConfig = true;
                    }
                }
                firstConnect = false;
            }
        }
        boolean isPhoneSupportDesktop =
                PrefManager.getBooleanPref(context, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE_DESKTOP);
        // 根据白名单判断是否支持一体化
        supportIntegration = supportsIntegration(currentDevice);
        // 表示用户实际上选择的界面模式
        if (!firstConnect && isIcceDesktopSupport) {
            // Example: a known device with stored mode 1 and the preference true gives true &&
            // false, so the choice is false and the preferred mode is 1; a first connection or
            // stored mode 0 takes the preference as it is.
            userSelectedIntegration = isPhoneSupportDesktop && isIcceDesktopMode;
        } else {
            userSelectedIntegration = isPhoneSupportDesktop;
        }
        // Value 2 stands for integration and 1 for the other mode, the same encoding
        // reportDesktopMode uses for the user's choice.
        currentDevice.setUserPreferredDesktopMode(userSelectedIntegration ? 2 : 1);
        LogUtil.logInfo(TAG, "initializeUserDesktopMode isUserSelectedIntegration "
                + "=" + userSelectedIntegration + ",isFirstConnect =" + firstConnect);
    }

    // 查询设备是否保存了一体化桌面模式配置
    public boolean isDeviceIntegrationEnabled(String deviceProductId) {
        // Returns false for an empty id, an unknown device, a device without a cast config or a
        // config without desktop settings; only a saved integration flag gives true.
        if (TextUtils.isEmpty(deviceProductId)) {
            return false;
        }
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceProductId);
        if (baseDevice == null) {
            return false;
        }

        DeviceCastConfig castConfig =
                CastManager.getInstance().getCastConfigs().get(baseDevice.getEncryptDeviceId());
        if (castConfig == null) {
            return false;
        }
        DeskTopModeConfig deskTopModeConfig = castConfig.getDeskTopModeConfig();
        return deskTopModeConfig != null && deskTopModeConfig.isIntegration();
    }

    public boolean isIntegrationSelected() {
        // True when the user chose integration on a reconnect whose saved or derived flag does not
        // enable it.
        return userSelectedIntegration && !firstConnect && !integrationEnabled;
    }

    public boolean isIntegrationOnlySupported(BaseDevice currentDevice) {
        if (!(currentDevice instanceof AutoDevice)
                || TextUtils.isEmpty(currentDevice.getDeviceId())
                || currentDevice.getProtocolType() != ProtocolManager.ProtocolType.ICCE) {
            return false;
        }
        Map<String, DeviceDesktopMode> favorite = getDesktopModeMap();
        if (!favorite.containsKey(currentDevice.getDeviceSerial())) {
            return false;
        }
        DeviceDesktopMode deviceModeInWhiteList = favorite.get(currentDevice.getDeviceSerial());
        // Requires value 2 set and value 1 clear in the whitelist mode: for example 2 or 6
        // qualify, but 3 does not.
        return deviceModeInWhiteList != null && deviceModeInWhiteList.isSupportIntegration()
                && !deviceModeInWhiteList.isSupportSmartDesktop();
    }

    //当前模式若为一体化模式
    public boolean isIntegrationMode() {
        // Example: integration chosen, device not whitelisted and integrationEnabled false gives
        // false; either source of support makes it true.
        return userSelectedIntegration && (supportIntegration || integrationEnabled);
    }

    // 是否需要提示用户选择桌面模式
    public boolean shouldPromptDesktopMode() {
        // Other protocols never prompt; on ICCE a first connection always prompts, and a reconnect
        // prompts only when no config is saved and the user's choice is integration.
        if (HonorAutoDeviceManager.getInstance().getCurrentProtocolType() != ProtocolManager.ProtocolType.ICCE.toNumber()) {
            return false;
        }
        if (firstConnect) {
            return true;
        }
        if (!hasDesktopConfig) {
            return userSelectedIntegration;
        }
        return false;
    }

    public void reportDesktopMode(BaseDevice currentDevice) {
        if (currentDevice == null) {
            return;
        }
        Map<String, DeviceDesktopMode> favorite = getDesktopModeMap();
        // The whitelist key here is the device serial; the reported id is the current device id.
        String productId = HonorAutoDeviceManager.getInstance().getCurrentDeviceId();
        String whiteListKey = currentDevice.getDeviceSerial();
        // A whitelist entry's mode wins; without one, integrationEnabled raises the default from 1
        // to 2. The report also carries the user's choice and the active mode, each encoded as 2
        // for integration and 1 otherwise.
        int desktopModeDefault = 1;
        if (!TextUtils.isEmpty(whiteListKey) && favorite.containsKey(whiteListKey)) {
            DeviceDesktopMode deviceModeInWhiteList = favorite.get(whiteListKey);
            if (deviceModeInWhiteList != null) {
                desktopModeDefault = deviceModeInWhiteList.getDesktopMode();
            }
        } else if (integrationEnabled) {
            // 配置文件找不到手机型号，根据该型号手机连接时对应的配置上报桌面模式
            desktopModeDefault = 2;
        }
        ReportDataFormatter.reportDesktopMode(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                productId, desktopModeDefault,
                userSelectedIntegration ? 2 : 1,
                isIntegrationMode() ? 2 : 1);
    }

    public void setDeviceSupportDesktopMode(int desktopMode) {
        // Never changed, so only the whitelist check and the mode bit decide the result.
        boolean userEnableDesktop = true;
        // 白名单中手机只支持智能桌面时不允许进入一体化，覆盖之前的配置
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (baseDevice != null) {
            String id = baseDevice.getDeviceSerial();
            if (!TextUtils.isEmpty(id)) {
                Map<String, DeviceDesktopMode> map = deviceDesktopModeMap;
                DeviceDesktopMode deviceInWhiteListMode = map.get(id);
                LogUtil.logInfo(TAG, "setDeviceSupportDesktopMode  mode=" + deviceInWhiteListMode +
                        ", productId=" + id);
                // A whitelist mode of exactly 1 forces integration off whatever the argument is.
                if (deviceInWhiteListMode != null && deviceInWhiteListMode.getDesktopMode() == 1) {
                    integrationEnabled = false;
                    return;
                }
            }
        }
        // Example: desktopMode 3 gives 3 & 2 = 2, so integrationEnabled becomes true; desktopMode
        // 1 or 4 gives false.
        integrationEnabled = (desktopMode & 2) != 0 && userEnableDesktop;
    }

    /**
     * Same device checks as isIntegrationOnlySupported but needs only value 2 in the whitelist
     * mode; while the whitelist is empty this returns false.
     */
    public final boolean supportsIntegration(BaseDevice currentDevice) {
        if (!(currentDevice instanceof AutoDevice)
                || TextUtils.isEmpty(currentDevice.getDeviceId())
                || currentDevice.getProtocolType() != ProtocolManager.ProtocolType.ICCE) {
            return false;
        }
        Map<String, DeviceDesktopMode> favorite = getDesktopModeMap();
        if (!favorite.containsKey(currentDevice.getDeviceSerial())) {
            return false;
        }
        DeviceDesktopMode deviceModeInWhiteList = favorite.get(currentDevice.getDeviceSerial());
        return deviceModeInWhiteList != null && deviceModeInWhiteList.isSupportIntegration();
    }

    public void updateDbDeviceInfo() {
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            // Marks the save as pending, so onStateChange retries once the connection reaches
            // state 6.
            pendingDbUpdate = true;
            LogUtil.logWarn(TAG, "updateDbDeviceInfo currentDevice is null");
            return;
        }
        // 获取数据库中的设备信息，未就绪时等待连接成功后再更新
        BaseDevice dbDevice = HonorAutoDeviceManager.getInstance().getDeviceMap().get(currentDevice.getDeviceId());
        // An empty encrypted id also counts as not ready, since it is the key for the cast
        // configuration.
        if (dbDevice == null || TextUtils.isEmpty(dbDevice.getEncryptDeviceId())) {
            pendingDbUpdate = true;
            return;
        }
        pendingDbUpdate = false;
        // The task reads integrationEnabled and the active mode when it runs on the compute
        // executor, not when it is scheduled, so any change in between is what gets saved.
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                // 模式配置里面保存的是用户选择的模式
                DeskTopModeConfig deskTopModeConfig = new DeskTopModeConfig();
                // The new config carries only the integration flag; its other flags keep their
                // defaults.
                deskTopModeConfig.setIntegration(isIntegrationEnabled(DesktopConfigManager.this));
                DeviceCastConfig deviceCastConfig = new DeviceCastConfig();
                deviceCastConfig.setDeskTopModeConfig(deskTopModeConfig);
                CastManager.getInstance().updateDeviceCastConfig(dbDevice, deviceCastConfig);

                // 保存当前实际的桌面模式
                dbDevice.setDesktopMode(isIntegrationMode() ? 2 : 1);
                // The stored desktop mode, set to 2 or 1 just above, is what
                // initializeUserDesktopMode reads back on the next connection.
                HonorAutoDeviceManager.getInstance().updateDbDevice(dbDevice);
            }
        });
    }

    @Override
    public void onStateChange(String deviceId, int protocolType, int connectState, String description) {
        // Only a deferred save is retried; other states, or no pending save, are ignored.
        if (connectState == 6 && pendingDbUpdate) {
            updateDbDeviceInfo();
        }
    }

    public final void loadWhiteListConfig() {
        // Runs off the calling thread; until it finishes, lookups see an empty or outdated
        // whitelist.
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                String jsonStr = ConfigUtil.loadConfig(getContext(DesktopConfigManager.this),
                    "desktop_list.json");
                Optional<JsonObject> rootObject = GsonUtil.parseJsonObject(jsonStr);
                // Cleared even when the JSON fails to parse, which leaves no whitelist entries.
                getDeviceDesktopModeMap().clear();
                if (rootObject.isPresent()) {
                    final List<DeviceDesktopMode> deviceDesktopModeList = GsonUtil.parseList(rootObject.get(),
                            "desktop_mode_list", DeviceDesktopMode.class);
                    for (final DeviceDesktopMode deviceDesktopMode : deviceDesktopModeList) {
                        // Keyed by model id; a model id listed twice keeps the last entry.
                        getDeviceDesktopModeMap().put(deviceDesktopMode.getModelId(), deviceDesktopMode);
                    }
                }
                LogUtil.logInfo(TAG, "loadIcceDesktopWhiteListConfig end");
            }
        });
    }
}
