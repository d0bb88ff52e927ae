/*
 * Holds the single virtual display used for casting and each device's saved cast settings. init
 * stores the context, builds the VirtualDisplayManager and loads stored configs into castConfigs
 * on a compute thread. createVirtualDisplay or startVirtualDisplay then build the display, and
 * onVirtualDisplayAdded accepts only the desktop-fusion display, records its id and starts
 * rotation tracking. reset drops the current display and uuid, while release destroys the manager
 * and clears the context so init can run again. Configs are saved as JSON rows keyed by the
 * encrypted device id, mirrored in castConfigs and, per car model id, in preferences.
 */
package com.hihonor.autoservice.service.cast;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;

import androidx.annotation.Nullable;

import app.capability.DmsdpAdapter;

import app.media3.EncoderConfig;

import app.prefs.PrefManager;

import app.devicemgr.HonorAutoDeviceManager;

import app.virtualdisplay.VirtualDisplayManager;

import app.renvetro.ReminderManager;

import address.dao.DeviceCastConfigEntity;

import com.hihonor.android.view.RotationWatcherEx;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.database.CarConnectDatabase;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceCastConfig;
import com.hihonor.autoservice.service.desktop.DesktopFusionManager;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 作为一个全局管理者，负责产生和销毁虚拟屏
 *
 */
public class CastManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile CastManager instance;

    public Context context;

    // 当前投屏设备的uuid
    public String currentUuid = "";

    // 当前投屏设备名
    public String deviceName = "";

    /**
     * Stored through setCastType and read back by getCastType; it is not interpreted in this
     * class.
     */
    public int castType = 0;

    // 当前虚拟屏id
    public int displayId = -1;

    // 当前虚拟屏名称
    public String displayName = "";

    /**
     * Value 0 means idle, as tested by isIdle. Volatile so that isIdle on any thread sees the
     * latest value passed to setStatus.
     */
    public volatile int status = 0;

    /**
     * Set true by init and false by release; release does nothing while this is false.
     */
    public boolean initialized = false;

    public VirtualDisplayManager displayManager;

    /**
     * Cached cast settings keyed by encrypted device id. loadCastConfigs fills it on a compute
     * thread while update and remove change it from callers, hence the concurrent map.
     */
    public ConcurrentHashMap<String, DeviceCastConfig> castConfigs = new ConcurrentHashMap<>();

    /**
     * Only value 1 lets rotation changes reach DesktopFusionManager.
     */
    public volatile int castMode;

    /**
     * Filled from the display manager's getRefreshRate in onVirtualDisplayAdded and returned by
     * getDensity; it stays 0.0 until then.
     */
    public float displayScale;

    /**
     * 1 when the display rotation is 0, otherwise 0; reset to 1 when a display is added or
     * markCastReady runs.
     */
    public volatile int orientation;

    public final RotationWatcherEx rotationWatcher = new RotationWatcherEx(null) {
        @Override
        public void onRotationChanged(int rotation) {
            // Rotation 0 maps to orientation 1 and any other rotation maps to 0. For example,
            // rotation 1 gives 0, and if orientation was 1 with castMode 1, the field becomes 0
            // and DesktopFusionManager is told once. Repeated callbacks with the same value are
            // dropped by the comparison below.
            int currentOrientation;
            if (rotation == 0) {
                currentOrientation = 1;
            } else {
                currentOrientation = 0;
            }
            LogUtil.logWarn("CastManager: ",
                    "onRotationChanged orientation:" + currentOrientation + ", mOrientation:"
                            + orientation);
            if (orientation != currentOrientation && castMode == 1) {
                orientation = currentOrientation;
                DesktopFusionManager.getInstance().onOrientationChanged(currentOrientation);
            }
        }
    };

    // 单例访问函数
    public static CastManager getInstance() {
        if (instance == null) {
            synchronized (CastManager.class) {
                if (instance == null) {
                    instance = new CastManager();
                }
            }
        }
        return instance;
    }

    /**
     * 是否处于特殊投屏模式
     */
    public boolean isSpecialModeEnabled() {
        return DmsdpAdapter.getInstance().isDisplayEnabled();
    }

    /**
     * 虚拟屏添加发送通知
     */
    public void onVirtualDisplayAdded(Intent intent) {
        if (intent == null) {
            LogUtil.logWarn("CastManager: ", "notifyVirtualDisplayAdded, intent is null");
            return;
        }
        // A missing extra yields id -1.
        int sceneId = intent.getIntExtra("KEY_GALDERA_DISPLAY_ID", -1);
        // Without a display manager, the name check is skipped and the id is accepted as is. With
        // one, any display other than the desktop display returns here before displayId changes.
        if (displayManager != null) {
            // 获取当前虚拟屏displayName
            displayName = displayManager.getDisplayName(sceneId);
            // 校验displayName 是否是桌面融合虚拟屏
            if (!"HnCarConnectDesktopDisplay".equals(displayName)) {
                LogUtil.logWarn("CastManager: ", "not smart cabin display, do nothing");
                return;
            }
            this.displayScale = displayManager.getRefreshRate(sceneId);
        }
        this.displayId = sceneId;
        DesktopFusionManager.getInstance().registerHwSystemUIController();
        // In notification mode ReminderManager takes over and rotation is not watched. Otherwise
        // the desktop is told the display is up (state 1), rotation is tracked on this display,
        // and orientation starts at 1.
        if (ReminderManager.getInstance().isNotificationMode()) {
            ReminderManager.getInstance().onVirtualDisplayAdded();
        } else {
            // 更新投屏状态
            DesktopFusionManager.getInstance()
                    .onVirtualDisplayStateChanged(1);
            rotationWatcher.enableByDisplay(displayId);
            orientation = 1;
        }
    }

    public void reset() {
        currentUuid = "";
        displayId = -1;
        // The display is released by its stored name before that name is cleared; swapping these
        // steps would release by an empty name. Unlike release, the manager and context are kept.
        rotationWatcher.disable();
        if (displayManager != null) {
            displayManager.releaseDisplayByName(displayName);
        }
        displayName = "";
    }

    public void markCastReady() {
        orientation = 1;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCastMode(int castMode) {
        this.castMode = castMode;
    }

    public void setCastType(int castType) {
        this.castType = castType;
    }

    public void setUuid(String uuid) {
        this.currentUuid = uuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void updateDeviceCastConfig(BaseDevice baseDevice, DeviceCastConfig castConfig) {
        // Both ids must be non-empty, but only the encrypted id is used as a key below.
        if (baseDevice == null || TextUtils.isEmpty(baseDevice.getDeviceId()) || TextUtils.isEmpty(
                baseDevice.getEncryptDeviceId()) || castConfig == null) {
            LogUtil.logWarn("CastManager: ", "updateDbDevice device id is empty or device or castConfig is null");
            return;
        }
        LogUtil.logInfo("CastManager: ", "updateDeviceCastConfig castConfig :" + castConfig.toString());
        CarConnectDatabase db = CarConnectDatabase.getDataBase(context);
        if (db == null) {
            return;
        }
        // An existing row for the encrypted id is reused and overwritten with the new JSON;
        // otherwise a new entity is made. The same config then goes into the in-memory map and,
        // when it has a car model id, into preferences under that id.
        DeviceCastConfigEntity castConfigEntity =
                db.getDeviceCastConfigDao().getCastConfigByDevId(baseDevice.getEncryptDeviceId());
        if (castConfigEntity == null) {
            castConfigEntity = new DeviceCastConfigEntity();
        }
        castConfigEntity.deviceId = baseDevice.getEncryptDeviceId();
        castConfigEntity.castConfig = GsonUtil.toJson(castConfig);
        db.getDeviceCastConfigDao().insert(castConfigEntity);
        castConfigs.put(baseDevice.getEncryptDeviceId(), castConfig);
        if (!TextUtils.isEmpty(castConfig.getCarModelId())) {
            PrefManager.putDeviceString(context, castConfig.getCarModelId(),
                    GsonUtil.toJson(castConfig));
        }
    }

    public void stopDesktop() {
        DesktopFusionManager.getInstance().backToGarveMex();
    }

    /**
     * 创建虚拟屏
     */
    @Nullable
    public VirtualDisplay createVirtualDisplay(EncoderConfig encoderConfig) {
        if (encoderConfig == null) {
            LogUtil.logWarn("CastManager: ", "display data is null");
            return null;
        }
        // Builds the manager on demand when init has not run or release has cleared it. This uses
        // the current context field, which release sets to null.
        if (this.displayManager == null) {
            ensureDisplayManager(this.context);
        }
        if (this.displayManager == null) {
            LogUtil.logWarn("CastManager: ", "display manager is null");
            return null;
        }
        return this.displayManager.createVirtualDisplay(encoderConfig);
    }

    /**
     * 释放资源
     */
    public void release() {
        // Returns early unless init ran. Afterwards currentUuid is null, not the empty string that
        // reset uses, and the cleared context lets a later init pass its context check.
        if (!initialized) {
            LogUtil.logWarn("CastManager: ", "not init yet");
            return;
        }
        rotationWatcher.disable();
        displayManager.destroy();
        displayManager = null;
        currentUuid = null;
        displayId = -1;
        context = null;
        initialized = false;
        castConfigs.clear();
    }

    public void removeDeviceCastConfig(BaseDevice baseDevice) {
        if (baseDevice == null || TextUtils.isEmpty(baseDevice.getEncryptDeviceId())) {
            return;
        }
        // The database entry and map entry are keyed by the encrypted id; the preference entry is
        // removed by the car model id of the stored config.
        CarConnectDatabase db = CarConnectDatabase.getDataBase(context);
        if (db == null) {
            return;
        }
        // The stored config is read before its row is deleted, because its car model id is needed
        // to remove the preference entry.
        DeviceCastConfig castConfig = getCastConfig(baseDevice.getEncryptDeviceId());
        db.getDeviceCastConfigDao().deleteCastConfigByDeviceId(baseDevice.getEncryptDeviceId());
        if (castConfig != null && !TextUtils.isEmpty(castConfig.getCarModelId())) {
            PrefManager.removeDeviceString(context, castConfig.getCarModelId());
        }
        castConfigs.remove(baseDevice.getEncryptDeviceId());
    }

    public void setCastFlag(boolean isOpen) {
        DmsdpAdapter.getInstance().enableDisplayService(isOpen);
    }

    public ConcurrentHashMap<String, DeviceCastConfig> getCastConfigs() {
        return castConfigs;
    }

    public int getCastMode() {
        return castMode;
    }

    /**
     * 获取设备最后一次投屏参数
     *
     * @param deviceId 设备Id
     * @return 最后一次投屏参数
     */
    @Nullable
    public DeviceCastConfig getCastConfig(String deviceId) {
        // Reads the database row on every call instead of the castConfigs map; returns null when
        // the database or the row is missing.
        CarConnectDatabase db = CarConnectDatabase.getDataBase(context);
        if (db == null) {
            return null;
        }
        DeviceCastConfigEntity castConfigEntity =
                db.getDeviceCastConfigDao().getCastConfigByDevId(deviceId);
        if (castConfigEntity == null) {
            return null;
        }
        return GsonUtil.fromJson(castConfigEntity.castConfig, DeviceCastConfig.class);
    }

    public int getDisplayId() {
        return displayId;
    }

    public int getCastType() {
        return castType;
    }

    public String getUuid() {
        return currentUuid;
    }

    public Bundle getPlatformBundle(DeviceCastConfig castConfig) {
        PlatformAdapter platformAdapter = PlatformAdapter.getInstance();
        return platformAdapter.createCastBundle(castConfig);
    }

    public int getOrientation() {
        return this.orientation;
    }

    public float getDensity() {
        return this.displayScale;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public EncoderConfig getDisplayInfo() {
        // Null before init or after release, when no display manager exists.
        if (displayManager == null) {
            return null;
        }
        return displayManager.getCurrentParams();
    }

    /**
     * 启动虚拟屏
     */
    public void startVirtualDisplay(Intent intent) {
        if (intent == null) {
            LogUtil.logWarn("CastManager: ", "null intent");
            return;
        }
        // displayData为具体的屏幕数据：分辨率、DPI
        int width = intent.getIntExtra("width", 1280);
        int height = intent.getIntExtra("height", 720);
        int dpi = intent.getIntExtra("dpi", 320);
        int fps = intent.getIntExtra("max-fps-to-encoder", 20);
        Surface surface = intent.getParcelableExtra("surface");
        // Missing extras fall back to 1280x720, dpi 320 and 20 fps. The encoder's dpi is derived
        // from width and height by DisplayUtil, so the intent's dpi only reaches the report below.
        EncoderConfig encoderConfig =
                new EncoderConfig(width, height, DisplayUtil.getDpiForScreenRatio(width, height),
                        surface, "HonorAutoDisplay", 1);
        encoderConfig.setRotation(fps);
        // 创建虚拟屏
        createVirtualDisplay(encoderConfig);
        // 上报虚拟屏参数
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        // Screen parameters are reported only when a current device exists.
        if (baseDevice != null) {
            BigDataReporter.reportScreenInfo(width, height, dpi, fps,
                    baseDevice.getDeviceAlias(), baseDevice.getConnectType().toNumber());
        }
    }

    /**
     * 创建和销毁虚拟屏初始化
     *
     */
    public void init(Context context1) {
        // init runs at most once per release cycle: it stops when already initialized or when a
        // context is still held.
        if (initialized) {
            LogUtil.logWarn("CastManager: ", "already init");
            return;
        }
        if (context != null) {
            return;
        }
        initialized = true;
        context = context1;
        // 初始化 VirtualDisplayManager
        ensureDisplayManager(context);
        // Configs load asynchronously, so castConfigs may still be empty right after init returns.
        AppExecutors.getInstance().executeCompute(this::loadCastConfigs);
    }

    public void loadCastConfigs() {
        CarConnectDatabase db = CarConnectDatabase.getDataBase(context);
        if (db == null) {
            return;
        }
        List<DeviceCastConfigEntity> castConfigEntityList =
                db.getDeviceCastConfigDao().getDeviceCastConfigList();
        // The map is cleared before the null check, so a null list leaves it empty; rows with an
        // empty config string are skipped.
        castConfigs.clear();
        if (castConfigEntityList == null) {
            return;
        }
        for (DeviceCastConfigEntity castConfigEntity : castConfigEntityList) {
            if (!TextUtils.isEmpty(castConfigEntity.castConfig)) {
                DeviceCastConfig config =
                        GsonUtil.fromJson(castConfigEntity.castConfig, DeviceCastConfig.class);
                castConfigs.put(castConfigEntity.deviceId, config);
            }
        }
    }

    /**
     * VirtualDisplayManager init
     */
    public final void ensureDisplayManager(Context context) {
        // An existing manager is kept, so init and createVirtualDisplay can both call this safely
        // in sequence.
        if (displayManager == null) {
            displayManager = new VirtualDisplayManager();
            displayManager.init(context);
        }
    }

    /**
     * 获取当前虚拟屏状态
     */
    public boolean isIdle() {
        return status == 0;
    }
}
