/*
 * Holds the cast settings (resolution, frame rate, standby mode) for the connected car device and
 * turns them into setting-list items, notifications and a reset dialog. initialize loads two JSON
 * assets on a compute thread into static tables: per-model default configs keyed by model id, and
 * the standard, wide and portrait resolution lists. handleCastConfigIntent reads vehicle data from
 * an intent, resolves the device, and chooses the current config from a pending per-device entry,
 * a cached or saved config, the model default, or a fixed default; it returns platform parameters
 * in a Bundle. updateCastConfig records a pending choice keyed by the encrypted device id, and
 * checkCastConfig later either shows the reset dialog or pushes that entry to CastManager. All
 * state sits on a lazily created singleton with public fields, which anonymous callbacks reach
 * through the static accessor helpers at the end.
 */
package com.hihonor.auto.carlifeplus.carui.carsettings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carsettings.adapter.GalderaCastConfigAdapter;
import com.hihonor.auto.carlifeplus.connect.HonorAutoNotification;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ConfigUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.InvokeMethodHelper;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceCastConfig;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.intellianalytics.utils.terminal.AppUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import app.navi.AutoDisplayUtils;

import app.devicemgr.HonorAutoDeviceManager;

import app.report2.ReportDataFormatter;

import app.prefs.PrefManager;

/**
 * 设置页数据管理
 *
 */
public class CarSettingConfigManager {
    private static final String TAG = "CarSettingConfigManager:";

    // 由carlife提供的车型默认配置参数
    private final static String CAR_MODEL_ID = "vehicle_cn";
    /**
     * These keys are read from the JSON in the intent's "params" extra by handleCastConfigIntent.
     * When a key is missing, the numeric fields fall back to -1 and box_type falls back to "none".
     */
    private final static String CAR_REAL_WIDTH = "real_width";
    private final static String CAR_REAL_HEIGHT = "real_height";
    private final static String CAR_FRAME = "frame";
    private final static String CAR_TYPE = "box_type";

    // 屏幕分辨率
    public final static ArrayList<DeviceCastConfig> mStandardScreenList = new ArrayList<>();
    /**
     * loadScreenResolutionList fills these lists on a background thread, so they stay empty until
     * that task finishes. Only the first portrait entry is ever read.
     */
    public final static ArrayList<DeviceCastConfig> mWideScreenList = new ArrayList<>();
    public final static ArrayList<DeviceCastConfig> mPortraitScreenList = new ArrayList<>();

    // 车型默认参数
    public final static Map<String, DeviceCastConfig> mCarModelConfigs = new HashMap<>();

    // 用户设置的设备分辨率
    public ConcurrentHashMap<String, DeviceCastConfig> mDeviceCastConfigs = new ConcurrentHashMap<>();
    /**
     * The config in effect for the setting pages. handleCastConfigIntent chooses it, and
     * updateResolutionType replaces a null value with mDefaultConfig when there is no model
     * config.
     */
    public DeviceCastConfig mCurrentConfig = null;
    /**
     * Parsed from the device preference stored under mVehicle, and only when CastManager has no
     * config for mDeviceId.
     */
    public DeviceCastConfig mSavedConfig = null;
    /**
     * The config CastManager holds for mDeviceId, or else the saved one. handleCastConfigIntent
     * clears it when the chosen config matches the default.
     */
    public DeviceCastConfig mCachedConfig = null;
    /**
     * The model default looked up in mCarModelConfigs by mVehicle. It is also cleared together
     * with mCachedConfig when the chosen config equals the default.
     */
    public DeviceCastConfig mModelConfig = null;
    // 默认配置： 1280*720 20fps
    public DeviceCastConfig mDefaultConfig = null;

    /**
     * Model ids in this list keep their chosen config in handleCastConfigIntent even when it
     * matches the default size and frame rate.
     */
    public final static List<String> mUserAdaptedCarMode = new ArrayList<>();

    /**
     * The only entry of mUserAdaptedCarMode, added in the static block below.
     */
    private final static String MEDIA_SUCCESS_PARAM1 = "20282127";

    // 设备信息
    public BaseDevice mDevice = null;
    /**
     * Encrypted id of the current device and the key into mDeviceCastConfigs.
     * handleCastConfigIntent sets it, and isResolutionChangeNeeded fills it lazily when it is
     * empty.
     */
    public String mDeviceId = null;

    /**
     * Written by updateResolutionType; it stays -1 until that method has run once.
     */
    public int mResolutionType = -1;
    /**
     * Call counter used by checkPendingCastConfig. release, resetDeviceCastConfig and the reset
     * dialog set it back to 0.
     */
    public int mRetryCount = 0;

    /**
     * Blocks a second initialize until release clears it.
     */
    public boolean mInit = false;
    /**
     * Set by updateCastConfig. Together with a pending entry, it decides whether checkCastConfig
     * shows the reset dialog or pushes the entry.
     */
    public boolean mAutoSave = false;

    public Context mContext;
    /**
     * Model id from the intent. It keys both the model table and the saved-config preference, and
     * it is null when the intent has no such key.
     */
    public String mVehicle = null;

    public static CarSettingConfigManager sInstance;

    /**
     * Creates the instance on the first call. The method is synchronized so that concurrent first
     * calls get the same object.
     */
    public static synchronized CarSettingConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new CarSettingConfigManager();
        }
        return sInstance;
    }

    static {
        mUserAdaptedCarMode.add(MEDIA_SUCCESS_PARAM1);
    }

    /**
     * 初始化资源
     *
     * @param context 上下文
     */
    public void initialize(Context context) {
        // Returns early on a null context or when already initialized, so calling it again
        // requires release in between.
        if (context == null || mInit) {
            LogUtil.logError(TAG, "init failed, context is null or inited :" + mInit);
            return;
        }
        LogUtil.logInfo(TAG, "init");
        // mContext must be set before the loads below, because their background tasks read it
        // through getContextOf.
        mContext = context;
        // Both loads run asynchronously, so the model table and the resolution lists may still be
        // empty when this method returns.
        loadCarCastConfig();
        loadScreenResolutionList();
        mCurrentConfig = null;
        mDeviceCastConfigs.clear();
        mInit = true;
    }

    /**
     * Clears only the session fields. The static tables, mDeviceId, mModelConfig, mCachedConfig
     * and mAutoSave keep their values.
     */
    public void release() {
        LogUtil.logInfo(TAG, "deInit");
        mContext = null;
        mInit = false;
        mCurrentConfig = null;
        mDeviceCastConfigs.clear();
        mRetryCount = 0;
    }

    /**
     * Static accessor used by the anonymous Runnables and the dialog callback.
     */
    public static Context getContextOf(CarSettingConfigManager carSettingConfigManager) {
        return carSettingConfigManager.mContext;
    }

    /**
     * These names match the literal file names the two loaders pass to ConfigUtil.loadConfig.
     */
    public String getCarCastConfigFileName() {
        return "car_cast_config.json";
    }

    public String getResolutionListFileName() {
        return "car_resolution_list.json";
    }

    /**
     * Returns the live static map as a raw type, not a copy. loadCarCastConfig clears and refills
     * this same map.
     */
    public static Map getCarModelConfigs() {
        return mCarModelConfigs;
    }

    public DeviceCastConfig getDefaultConfig() {
        return mDefaultConfig;
    }

    public void setRetryCount(int count) {
        mRetryCount = count;
    }

    /**
     * Stores a non-null config, or removes the entry for a null one, under mDeviceId. When
     * mDeviceId is empty the map is left untouched, but mAutoSave is still updated.
     */
    public void updateCastConfig(DeviceCastConfig castData, boolean isAutoSave) {
        if (!TextUtils.isEmpty(mDeviceId)) {
            if (castData != null) {
                mDeviceCastConfigs.put(mDeviceId, castData);
            } else {
                mDeviceCastConfigs.remove(mDeviceId);
            }
        }
        mAutoSave = isAutoSave;
    }

    public DeviceCastConfig getCurrentConfig() {
        return mCurrentConfig;
    }

    /**
     * 获取车卡设定之贴合车规界面数据
     */
    public List<GalderaCastConfigAdapter.CastItem> getCurrentResolutionItems() {
        // Runs first so that the checked state and descriptions below reflect mCurrentConfig. It
        // can also set mCurrentConfig to the default when both it and the model config are null.
        updateResolutionType();

        List<GalderaCastConfigAdapter.CastItem> castItems = new ArrayList<>();
        final int GROUP_ID_1 = 1;
        // In these builders the last constructor argument is 0 for headers, 1 for tips, 2 for
        // choices, and 3 or 4 for the two switch rows.
        GalderaCastConfigAdapter.CastItem castItem0 = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_resolution), null, null,
                0);
        castItem0.setGroupId(GROUP_ID_1);
        castItems.add(castItem0);

        // The recommended model item appears only when the vehicle has an entry in the model
        // table.
        if (mModelConfig != null) {
            String modelItemName = mContext.getString(R.string.two_string_with_aster, mModelConfig.getDisplayWidth(), mModelConfig.getDisplayHeight());
            GalderaCastConfigAdapter.CastItem castItemModel = new GalderaCastConfigAdapter.CastItem(
                    null, modelItemName,
                    mContext.getString(R.string.car_setting_resolution_recommend_tips, mContext.getString(R.string.new_app_name)),
                    null, 2);
            castItemModel.setConfig(mModelConfig);
            castItemModel.setGroupId(GROUP_ID_1);
            castItems.add(castItemModel);
        }

        if (mDefaultConfig != null) {
            String defaultItem = mContext.getString(R.string.two_string_with_aster, mDefaultConfig.getDisplayWidth(), mDefaultConfig.getDisplayHeight());

            GalderaCastConfigAdapter.CastItem castItemDefault = new GalderaCastConfigAdapter.CastItem(
                    null, defaultItem,
                    mContext.getString(R.string.car_setting_resolution_recommend_tips, mContext.getString(R.string.app_name_galdera)),
                    null, 2);
            castItemDefault.setConfig(mDefaultConfig);
            castItemDefault.setGroupId(GROUP_ID_1);
            // Marked checked when updateResolutionType chose type 1. The item is skipped when its
            // size equals the model config, so the same size is not listed twice.
            castItemDefault.setChecked(mResolutionType == 1);
            if (!DeviceCastConfig.isSameResolution(mModelConfig, mDefaultConfig)) {
                castItems.add(castItemDefault);
            }
        }

        // Uses the first portrait entry and skips it when its size equals the model config.
        if (!mPortraitScreenList.isEmpty()) {
            DeviceCastConfig portraitConfig = mPortraitScreenList.get(0);
            String item = mContext.getString(R.string.two_string_with_aster, portraitConfig.getDisplayWidth(), portraitConfig.getDisplayHeight());

            GalderaCastConfigAdapter.CastItem castItemPortrait = new GalderaCastConfigAdapter.CastItem(
                    null, mContext.getString(R.string.two_string_with_parens, item, mContext.getString(R.string.portrait_mode)),
                    mContext.getString(R.string.car_setting_resolution_portrait), null, 2);
            castItemPortrait.setConfig(portraitConfig);
            castItemPortrait.setGroupId(GROUP_ID_1);
            if (!DeviceCastConfig.isSameResolution(mModelConfig, portraitConfig)) {
                castItems.add(castItemPortrait);
            }
        }

        String customDescription = "";
        // The current size shows under the "other" row only for type 3, a size found in the
        // standard or wide list, formatted through two_string_with_aster.
        if (mResolutionType == 3 && mCurrentConfig != null) {
            customDescription = mContext.getString(R.string.two_string_with_aster, mCurrentConfig.getDisplayWidth(), mCurrentConfig.getDisplayHeight());
        }

        GalderaCastConfigAdapter.CastItem castItemOther = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_resolution_other),
                mContext.getString(R.string.car_setting_resolution_other_summery),
                customDescription, 3);
        castItemOther.setGroupId(GROUP_ID_1);
        castItemOther.setSwitchShown(true);
        castItemOther.setConfig(mCurrentConfig);
        String itemDescription = "";
        // The current size shows under the custom row only for type 4, a size in none of the
        // lists.
        if (mResolutionType == 4 && mCurrentConfig != null) {
            itemDescription = mContext.getString(R.string.two_string_with_aster, mCurrentConfig.getDisplayWidth(), mCurrentConfig.getDisplayHeight());
        }

        GalderaCastConfigAdapter.CastItem castItem = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_custom_resolution_title),
                mContext.getString(R.string.car_setting_resolution_other_summery),
                itemDescription, 4);
        castItem.setGroupId(GROUP_ID_1);
        castItem.setSwitchShown(true);
        castItem.setConfig(mCurrentConfig);

        GalderaCastConfigAdapter.CastItem castItemTips = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_resolution_tips_best), null, null, 1);
        castItemTips.setGroupId(GROUP_ID_1);

        // The final order is header, model, default, portrait, other, custom, tips. The model,
        // default and portrait rows are each optional.
        castItems.add(castItemOther);
        castItems.add(castItem);
        castItems.add(castItemTips);

        return  castItems;
    }

    /**
     * Each choice is a copy of mCurrentConfig with only the frame rate changed: 20 for the default
     * row, then 30 and 60. Call this after the resolution items, as getAllCastConfigItems does, so
     * that mCurrentConfig may already be filled.
     */
    public List<GalderaCastConfigAdapter.CastItem> getFrameRateItems() {
        List<GalderaCastConfigAdapter.CastItem> castItems = new ArrayList<>();
        final int GROUP_ID_2 = 2;
        GalderaCastConfigAdapter.CastItem castItem0 = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_frame_rate), null, null,
                0);
        castItem0.setGroupId(GROUP_ID_2);
        castItems.add(castItem0);

        GalderaCastConfigAdapter.CastItem castItemDefault = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.default_string), null, null, 2);
        castItemDefault.setGroupId(GROUP_ID_2);
        DeviceCastConfig castConfig = new DeviceCastConfig(mCurrentConfig);
        castConfig.setCustFrameRate(20);
        castItemDefault.setConfig(castConfig);

        GalderaCastConfigAdapter.CastItem castItem30 = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_frame_rate_value, 30), null, null,
                2);
        castItem30.setGroupId(GROUP_ID_2);
        DeviceCastConfig castConfig30 = new DeviceCastConfig(mCurrentConfig);
        castConfig30.setCustFrameRate(30);
        castItem30.setConfig(castConfig30);
        GalderaCastConfigAdapter.CastItem castItem60 = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_frame_rate_value, 60), null, null,
                2);
        castItem60.setGroupId(GROUP_ID_2);
        DeviceCastConfig castConfig60 = new DeviceCastConfig(mCurrentConfig);
        castConfig60.setCustFrameRate(60);
        castItem60.setConfig(castConfig60);
        GalderaCastConfigAdapter.CastItem castItemTips = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_frame_rate_tips), null, null, 1);
        castItemTips.setGroupId(GROUP_ID_2);

        castItems.add(castItemDefault);
        castItems.add(castItem30);
        castItems.add(castItem60);
        castItems.add(castItemTips);
        return  castItems;
    }

    public List<GalderaCastConfigAdapter.CastItem> getStandbyModeItems() {
        List<GalderaCastConfigAdapter.CastItem> castItems = new ArrayList<>();
        final int GROUP_ID_4 = 4;

        GalderaCastConfigAdapter.CastItem castItem0 = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_standby_mode), null, null,
                0);
        castItem0.setGroupId(GROUP_ID_4);

        GalderaCastConfigAdapter.CastItem lowPowerItem = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_low_power_mode), null, null, 2);
        lowPowerItem.setGroupId(GROUP_ID_4);
        // Standby mode 0 is the low-power choice, the one isOpenGlEnabled checks for, and 1 is the
        // balanced choice; each is a copy of mCurrentConfig.
        DeviceCastConfig lowPowerconfig = new DeviceCastConfig(mCurrentConfig);
        lowPowerconfig.setStandbyMode(0);
        lowPowerItem.setConfig(lowPowerconfig);
        GalderaCastConfigAdapter.CastItem balanceModeItem = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_balanced_mode), null, null, 2);
        balanceModeItem.setGroupId(GROUP_ID_4);
        DeviceCastConfig castBalanceModeItem = new DeviceCastConfig(mCurrentConfig);
        castBalanceModeItem.setStandbyMode(1);
        balanceModeItem.setConfig(castBalanceModeItem);
        GalderaCastConfigAdapter.CastItem castItemTips = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.car_setting_low_power_mode_dialog_content), null, null,
                1);
        castItemTips.setGroupId(GROUP_ID_4);

        // The header is added here, even though it is created first, so that it leads the group.
        castItems.add(castItem0);
        castItems.add(lowPowerItem);
        castItems.add(balanceModeItem);
        castItems.add(castItemTips);

        return  castItems;
    }

    public List<GalderaCastConfigAdapter.CastItem> getAllCastConfigItems() {
        ArrayList<GalderaCastConfigAdapter.CastItem> castItems = new ArrayList<>();

        // The resolution items must come first, because they run updateResolutionType and may set
        // mCurrentConfig, which the frame-rate and standby copies are built from.
        castItems.addAll(getInstance().getCurrentResolutionItems());
        castItems.addAll(getInstance().getFrameRateItems());
        castItems.addAll(getInstance().getStandbyModeItems());
        return  castItems;
    }
    /**
     * Lists the standard sizes, then the wide sizes, each under its own header. Sizes equal to the
     * model or default config are skipped because getCurrentResolutionItems already shows them.
     */
    public List<GalderaCastConfigAdapter.CastItem> getResolutionOptions() {
        List<GalderaCastConfigAdapter.CastItem> castItems = new ArrayList<>();
        final int GROUP_ID_1 = 1;

        GalderaCastConfigAdapter.CastItem castItemStandard = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.standard_screen), null, null, 0);
        castItemStandard.setGroupId(GROUP_ID_1);
        castItems.add(castItemStandard);
        for (DeviceCastConfig castData : mStandardScreenList) {
            if (DeviceCastConfig.isSameResolution(castData, getCarModelConfig()) ||
                    DeviceCastConfig.isSameResolution(castData, getDefaultConfig())) {
                continue;
            } else {
                GalderaCastConfigAdapter.CastItem castItem = new GalderaCastConfigAdapter.CastItem(
                        null, mContext.getString(R.string.two_string_with_aster, castData.getDisplayWidth(), castData.getDisplayHeight()),
                        null, null, 2);
                castItem.setGroupId(GROUP_ID_1);
                castItem.setConfig(castData);
                castItems.add(castItem);
            }
        }
        GalderaCastConfigAdapter.CastItem castItemWide = new GalderaCastConfigAdapter.CastItem(
                null, mContext.getString(R.string.widescreen_screen), null, null, 0);
        castItemWide.setGroupId(GROUP_ID_1);
        castItems.add(castItemWide);
        for (DeviceCastConfig castData : mWideScreenList) {
            if (DeviceCastConfig.isSameResolution(castData, getCarModelConfig()) ||
                    DeviceCastConfig.isSameResolution(castData, getDefaultConfig())) {
                continue;
            } else {
                GalderaCastConfigAdapter.CastItem castItem = new GalderaCastConfigAdapter.CastItem(
                        null, mContext.getString(R.string.two_string_with_aster, castData.getDisplayWidth(), castData.getDisplayHeight()),
                        null, null, 2);
                castItem.setGroupId(GROUP_ID_1);
                castItem.setConfig(castData);
                castItems.add(castItem);
            }
        }
        return  castItems;
    }

    /**
     * 校验是否需要弹窗提醒去重置投屏参数，并返回弹窗类型
     */
    public int checkResetNotification(Context context) {
        // 0 means no notification.
        if (context == null) {
            return 0;
        }
        // Count sequence: when a change is needed it returns 4 and stores 1. Later calls without a
        // change return 2 and store 2, then return 2 and store 3, then return 0. This gives at
        // most two follow-up hints after each first notice, and storing 0 elsewhere stops them.
        int count = PrefManager.getIntPref(context, PrefType.PREF_GALDERA_RESET_NOTIFICATION_LIMIT);
        int carResolution = 0;
        if (isResolutionChangeNeeded()) {
            // 需要弹窗弹出第一次通知
            carResolution = 4;
            PrefManager.putIntPref(context, PrefType.PREF_GALDERA_RESET_NOTIFICATION_LIMIT, 1);
        } else {
            if (count > 0 && count < 3) {
                // 应该出提示的时候
                carResolution = 2;
                PrefManager.putIntPref(context, PrefType.PREF_GALDERA_RESET_NOTIFICATION_LIMIT, ++count);
            }
        }
        return carResolution;
    }

    public SpannableStringBuilder buildResolutionTips() {
        String txtBest = "";
        // The "best" sentence is included only for model (0) or default (1) resolutions; otherwise
        // an empty string is formatted in.
        if (mResolutionType == 0 || mResolutionType == 1) {
            txtBest = mContext.getString(R.string.car_setting_resolution_tips_best);
        }
        String txtProblem = mContext.getString(R.string.car_setting_resolution_tips_problem);
        String txtResolve = mContext.getString(R.string.car_setting_resolution_tips_solution,
                mContext.getString(R.string.resolution_reset_btn));
        String content = mContext.getString(R.string.car_setting_resolution_tips_subject, txtBest, txtProblem, txtResolve);
        // The first occurrence of each part inside the formatted text gives the span range to
        // recolour.
        int redProblemStartIndex = content.indexOf(txtProblem);
        int redProblemEndIndex = redProblemStartIndex + txtProblem.length();

        int blueDescStartIndex = content.indexOf(txtResolve);
        int blueDescEndIndex = blueDescStartIndex + txtResolve.length();

        SpannableStringBuilder spannableString = new SpannableStringBuilder(content);
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        // Without a car display context, the text is returned without colour spans.
        if (!autoDisplayContext.isPresent()) {
            LogUtil.logError(TAG, "oncrete autoContext is null");
            return spannableString;
        }
        spannableString.setSpan(new ForegroundColorSpan(autoDisplayContext.get().getColor(R.color.magic_color_text_primary)),
                redProblemStartIndex, redProblemEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(autoDisplayContext.get().getColor(R.color.magic_color_text_primary)),
                blueDescStartIndex, blueDescEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns an empty Bundle when the app version check fails, the intent is null, there is no
     * current device, the fallback is the default config, or the chosen config matches the
     * default.
     */
    public Bundle handleCastConfigIntent(Intent intent) {
        Bundle bundle = new Bundle();
        if (!isGalderaAppSupported()) {
            return bundle;
        }

        if (intent == null) {
            return bundle;
        }
        // Each field is parsed separately from the same string. For example,
        // {"vehicle_cn":"X","real_width":1920} gives width 1920, height -1, frame -1 and car type
        // "none".
        Optional<String> vehicleOptional = Optional.ofNullable(intent.getExtras())
                .map(extras -> extras.getString("params", ""));
        String realVehicle = vehicleOptional.orElse("");
        mVehicle = GsonUtil.parseJsonObject(realVehicle)
                .map(jsonObject -> jsonObject.get(CAR_MODEL_ID))
                .map(JsonElement::getAsString)
                .orElse(null);
        int realWidth = GsonUtil.parseJsonObject(realVehicle)
                .map(jsonObject -> jsonObject.get(CAR_REAL_WIDTH))
                .map(JsonElement::getAsInt)
                .orElse(-1);
        int realHeight = GsonUtil.parseJsonObject(realVehicle)
                .map(jsonObject -> jsonObject.get(CAR_REAL_HEIGHT))
                .map(JsonElement::getAsInt)
                .orElse(-1);
        int frame = GsonUtil.parseJsonObject(realVehicle)
                .map(jsonObject -> jsonObject.get(CAR_FRAME))
                .map(JsonElement::getAsInt)
                .orElse(-1);
        String carType = GsonUtil.parseJsonObject(realVehicle)
                .map(jsonObject -> jsonObject.get(CAR_TYPE))
                .map(JsonElement::getAsString)
                .orElse("none");

        LogUtil.logInfo(TAG, "handleCastConfig mVehicle:" + mVehicle + ",realWidth:" + realWidth +
                ",realHeight:" + realHeight + ",frame:" + frame + ",carType :" + carType);

        // A new default object is built on each call, so the setCarModelId call below only touches
        // this instance.
        initDefaultConfig();
        mDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (mDevice == null) {
            return bundle;
        }
        // The alias is set before findSavedDevice and again on the saved copy, so both objects
        // carry the vehicle id.
        mDevice.setDeviceAlias(mVehicle);
        if (mDevice instanceof AutoDevice && !TextUtils.isEmpty(carType)) {
            ((AutoDevice)mDevice).putDeviceDetail("DEVICE_TYPE", carType);
        }
        // When a saved record exists it replaces mDevice, so mDeviceId below comes from that
        // record.
        BaseDevice device = HonorAutoDeviceManager.getInstance().findSavedDevice(mDevice);
        if (device != null) {
            mDevice = device;
            mDevice.setDeviceAlias(mVehicle);
        }

        mDeviceId = mDevice.getEncryptDeviceId();

        // This is null when the model table is not loaded yet or has no entry for mVehicle.
        mModelConfig = getInstance().getCarModelConfig();
        // CastManager's config is preferred. Only when it is missing is the preference string for
        // mVehicle parsed with Gson.
        mCachedConfig = CastManager.getInstance().getCastConfig(mDeviceId);
        if (mCachedConfig == null) {
            String data = PrefManager.getDeviceString(mContext, mVehicle, "");
            mSavedConfig = TextUtils.isEmpty(data) ? null : GsonUtil.fromJson(data, DeviceCastConfig.class);
            mCachedConfig = mSavedConfig;
        }

        // 上报类型：0 默认配置，1 车型配置，2 已保存配置
        int resolutionType = 2;

        // Priority order: pending per-device entry, then cached or saved config, then model
        // config, then the default. The default branch reports type 0 and returns an empty Bundle.
        if (!TextUtils.isEmpty(mDeviceId) && mDeviceCastConfigs.containsKey(mDeviceId)) {
            mCurrentConfig = mDeviceCastConfigs.get(mDeviceId);
        } else if (mCachedConfig != null) {
            resolutionType = 2;
            mCurrentConfig = mCachedConfig;
        } else if (mModelConfig != null) {
            resolutionType = 1;
            mCurrentConfig = mModelConfig;
        } else {
            mCurrentConfig = mDefaultConfig;
            if (mCurrentConfig != null) {
                mCurrentConfig.setCarModelId(mVehicle);
            }
            reportGalderaCastConfig(0);
            return bundle;
        }
        if (mCurrentConfig != null) {
            mCurrentConfig.setCarModelId(mVehicle);
        }
        String carModelId = (mModelConfig != null) ? mModelConfig.getCarModelId() : "";
        // A chosen config equal to the default in width, height and frame rate, for a model not in
        // mUserAdaptedCarMode, is treated as no setting. For example, a cached 1280x720 at 20 fps
        // clears the cache, the model config and any pending entry, after which isCastConfigUnset
        // returns true.
        if (mCurrentConfig != null && mDefaultConfig != null &&
                mCurrentConfig.getDisplayHeight() == mDefaultConfig.getDisplayHeight() &&
                mCurrentConfig.getDisplayWidth() == mDefaultConfig.getDisplayWidth() &&
                mCurrentConfig.getFrameRate() == mDefaultConfig.getFrameRate() &&
                !mUserAdaptedCarMode.contains(carModelId)) {
            mCachedConfig = null;
            mModelConfig = null;
            if (!TextUtils.isEmpty(mDeviceId) && mDeviceCastConfigs.containsKey(mDeviceId)) {
                mDeviceCastConfigs.remove(mDeviceId);
            }
        } else {
            reportGalderaCastConfig(resolutionType);
            // Only in this branch are the report sent and CastManager's platform parameters for
            // mCurrentConfig copied into the result.
            bundle.putAll(CastManager.getInstance().getPlatformBundle(mCurrentConfig));
        }
        return bundle;
    }

    /**
     * 校验投屏参数需要执行那种操作（弹窗提示，更新dp）
     */
    public void checkCastConfig() {
        // checkResetNotification runs first, and through isResolutionChangeNeeded it may also fill
        // mDeviceId.
        int carResolution = checkResetNotification(mContext);
        if (carResolution > 0) {
            HonorAutoNotification.getInstance().showResolutionResetNotification(carResolution);
        }
        if (isResolutionChangeNeeded()) {
            getInstance().showResetResolutionDialog();
        } else {
            // An auto-saved pending entry that matches the model resolution needs no dialog and is
            // pushed on the background handler; pushCastConfig then reads and removes it when it
            // runs.
            if (!TextUtils.isEmpty(mDeviceId) && mDeviceCastConfigs.containsKey(mDeviceId) &&
                    mAutoSave && DeviceCastConfig.isSameResolution(mDeviceCastConfigs.get(mDeviceId), mModelConfig)) {
                LogUtil.logInfo(TAG, "checkCastConfig not show dialog,save auto data");
                BaseDevice carDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
                BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().findSavedDevice(carDevice);
                AppExecutors.getInstance().getBackgroundHandler().post(() -> pushCastConfig(baseDevice));
            } else {
                LogUtil.logInfo(TAG, "checkCastConfig not show dialog");
            }
        }
    }

    /**
     * 重置恢复默认的设备参数
     *
     * @param device 当前设备
     */
    public void resetDeviceCastConfig(BaseDevice device) {
        // The counter is reset even when the device is null.
        mRetryCount = 0;
        if (device == null || TextUtils.isEmpty(device.getEncryptDeviceId())) {
            return;
        }
        String deviceId = device.getEncryptDeviceId();
        if (!TextUtils.isEmpty(deviceId) && mDeviceCastConfigs.containsKey(deviceId)) {
            mDeviceCastConfigs.remove(deviceId);
        }
        // Setting the counter to 0 stops follow-up hints until isResolutionChangeNeeded triggers a
        // first notice again.
        PrefManager.putIntPref(mContext, PrefType.PREF_GALDERA_RESET_NOTIFICATION_LIMIT, 0);
        // CastManager's removal runs on a compute thread, after the pending entry is gone.
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                CastManager.getInstance().removeDeviceCastConfig(device);
            }
        });
    }

    /**
     * True only when there is no pending entry for the device, no cached or saved config, and no
     * model config.
     */
    public boolean isCastConfigUnset() {
        return (TextUtils.isEmpty(mDeviceId) || !mDeviceCastConfigs.containsKey(mDeviceId)) &&
                mCachedConfig == null && mModelConfig == null;
    }

    public void checkPendingCastConfig(String deviceId) {
        if (deviceId == null) {
            LogUtil.logError(TAG, "checkPendingCastConfig deviceId is null");
            return;
        }
        // The first four calls after a reset only count up (0 to 4) and return. The fifth sees 4,
        // resets the counter to 0 and goes on.
        if (mRetryCount > 3) {
            mRetryCount = 0;
        } else {
            mRetryCount++;
            return;
        }
        // The pending map is keyed by mDeviceId, while the device to clear is looked up by the
        // deviceId argument.
        if (!TextUtils.isEmpty(mDeviceId) && mDeviceCastConfigs.containsKey(mDeviceId)) {
            mDeviceCastConfigs.remove(mDeviceId);
            BaseDevice device = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId);
            if (device == null) {
                LogUtil.logError(TAG, "checkPendingCastConfig device is null");
                return;
            }
            CastManager.getInstance().removeDeviceCastConfig(device);
        }
    }

    /**
     * 车规设置重置参数提醒弹窗
     */
    public void showResetResolutionDialog() {
        // The callback is registered under the dialog id before the dialog is shown. Its work runs
        // on a compute thread.
        DialogWindowManager.getInstance().registerCallback("reset_resolution_dialog",
                new DialogWindowManager.DialogCallback() {
                    @Override
                    public void onButtonClick(String buttonId, Bundle data) {
                        AppExecutors.getInstance().executeCompute(new Runnable() {
                            @Override
                            public void run() {
                                BaseDevice connectedDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
                                BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().findSavedDevice(connectedDevice);

                                // button_one reports code 4 and resets the hint counter. It marks
                                // the device for reconnection, then clears USB functions for a USB
                                // AOA link or disconnects the device otherwise, and finally
                                // removes the stored config of the saved device.
                                if ("button_one".equals(buttonId)) {
                                    if (connectedDevice == null) {
                                        return;
                                    }
                                    reportUserChoice(connectedDevice, 4, "");
                                    PrefManager.putIntPref(getContextOf(CarSettingConfigManager.this),
                                            PrefType.PREF_GALDERA_RESET_NOTIFICATION_LIMIT, 0);

                                    connectedDevice.setNeedReConnect(true);
                                    ConnectType connectType = connectedDevice.getConnectType();
                                    if (connectType == ConnectType.GALDERA_USB_AOA) {
                                        InvokeMethodHelper.setCurrentFunctions(getContextOf(CarSettingConfigManager.this), 0L);
                                    } else {
                                        HonorAutoDeviceManager.getInstance().disconnectByUser(connectedDevice, null);
                                    }
                                    if (baseDevice == null) {
                                        return;
                                    }
                                    CastManager.getInstance().removeDeviceCastConfig(baseDevice);
                                } else if (!TextUtils.isEmpty(getDeviceIdOf(CarSettingConfigManager.this)) &&
                                        getDeviceCastConfigsOf(CarSettingConfigManager.this).containsKey(getDeviceIdOf(CarSettingConfigManager.this))) {
                                    reportUserChoice(connectedDevice, 5,
                                            getDeviceCastConfigsOf(CarSettingConfigManager.this).get(getDeviceIdOf(CarSettingConfigManager.this)).toString());
                                    CastManager.getInstance().updateDeviceCastConfig(baseDevice,
                                            (DeviceCastConfig) getDeviceCastConfigsOf(CarSettingConfigManager.this).get(getDeviceIdOf(CarSettingConfigManager.this)));
                                }

                                // In both paths the pending entry, the retry counter and mAutoSave
                                // are cleared, so isResolutionChangeNeeded is false afterwards.
                                if (!TextUtils.isEmpty(getDeviceIdOf(CarSettingConfigManager.this)) &&
                                        getDeviceCastConfigsOf(CarSettingConfigManager.this).containsKey(getDeviceIdOf(CarSettingConfigManager.this))) {
                                    getDeviceCastConfigsOf(CarSettingConfigManager.this).remove(getDeviceIdOf(CarSettingConfigManager.this));
                                }
                                setRetryCountOf(CarSettingConfigManager.this, 0);
                                setAutoSaveOf(CarSettingConfigManager.this, false);
                            }
                        });
                    }

                    // Cancelling leaves the pending entry and mAutoSave unchanged.
                    @Override
                    public void onDialogCancel() {
                    }
                });
        // Without a car display context the callback stays registered but no dialog is shown.
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoDisplayContext.isPresent()) {
            LogUtil.logWarn(TAG, "showCarResolutionResetDialog, car context is null");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("dialog_type", "show_resolution_reset_dialog");
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_TITLE",
                mContext.getString(R.string.car_resolution_reset_tips_dialog_title));
        // 1280x720 appears in the message when there is no pending entry to quote.
        int width = 1280;
        int height = 720;
        if (!TextUtils.isEmpty(mDeviceId) && mDeviceCastConfigs.containsKey(mDeviceId)) {
            width = mDeviceCastConfigs.get(mDeviceId).getDisplayWidth();
            height = mDeviceCastConfigs.get(mDeviceId).getDisplayHeight();
        }
        String contentFormat = mContext.getString(R.string.two_string_with_aster, width, height);
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_CONTENT",
                mContext.getString(R.string.car_resolution_reset_tips_dialog_content, contentFormat, mContext.getString(R.string.reset_btn)));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TYPE", "emphasize");
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_ONE_TEXT", mContext.getString(R.string.reset_btn));
        bundle.putString("HonorAuto.Dialog.bundle.DIALOG_BUTTON_TWO_TEXT",
                mContext.getString(R.string.car_resolution_reset_tips_dialog_btn_pos));
        DialogWindowManager.getInstance()
                .showDialogOfType(0, -1, "reset_resolution_dialog", bundle);
    }

    /**
     * False without a context; otherwise the installed version code of the package must be at
     * least 258.
     */
    public boolean isGalderaAppSupported() {
        if (mContext == null) {
            return false;
        }
        long galderaVersionCode = AppUtil.getVersionCode(mContext, "com.baidu.galdera.honor");
        return galderaVersionCode >= 258L;
    }

    /**
     * True when the current cast config uses the low-power standby mode (0), which the car app
     * renders with OpenGL.
     */
    public boolean isOpenGlEnabled() {
        return mCurrentConfig != null && mCurrentConfig.getStandbyMode() == 0;
    }

    /**
     * Applies only to a current device on the GALDERA protocol. It fills mDeviceId from that
     * device if it is still empty. It is true only when an auto-saved pending entry exists and its
     * size differs from the car model config.
     */
    public boolean isResolutionChangeNeeded() {
        BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (device == null || device.getProtocolType() != ProtocolManager.ProtocolType.GALDERA) {
            return false;
        }
        if (TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = device.getEncryptDeviceId();
        }
        // An entry stored with isAutoSave false does not trigger the dialog here.
        return !TextUtils.isEmpty(mDeviceId) && mDeviceCastConfigs.containsKey(mDeviceId) && mAutoSave &&
                !DeviceCastConfig.isSameResolution(mDeviceCastConfigs.get(mDeviceId), mModelConfig);
    }

    /**
     * Delegates to reportChoice.
     */
    public static void reportUserChoice(BaseDevice device, int errorType, String extraInfo) {
        reportChoice(device, errorType, extraInfo);
    }

    /**
     * Does nothing for a null device. Otherwise it reports the device name, the choice code, the
     * extra text and the current connect type number.
     */
    public static void reportChoice(BaseDevice device, int errorType, String extraInfo) {
        if (device == null) {
            return;
        }
        ReportDataFormatter.reportModelAction(device.getDeviceName(), errorType, extraInfo,
                HonorAutoDeviceManager.getInstance().getCurrentConnectType().toNumber());
    }

    // 分辨率类型：0 车型配置，1 默认配置，2 竖屏，3 列表中的分辨率，4 自定义分辨率
    private void updateResolutionType() {
        // The checks run in order, so the first match wins. A current 1280x720 config with a model
        // config of the same size gets type 0, not 1.
        if (mCurrentConfig != null) {
            if (DeviceCastConfig.isSameResolution(mCurrentConfig, mModelConfig)) {
                mResolutionType = 0;
            } else if (DeviceCastConfig.isSameResolution(mCurrentConfig, mDefaultConfig)) {
                mResolutionType = 1;
            } else if (!mPortraitScreenList.isEmpty()
                    && DeviceCastConfig.isSameResolution(mCurrentConfig, mPortraitScreenList.get(0))) {
                mResolutionType = 2;
            } else {
                boolean result = false;
                for (DeviceCastConfig castData : mStandardScreenList) {
                    if (DeviceCastConfig.isSameResolution(castData, mCurrentConfig)) {
                        result = true;
                        break;
                    }
                }
                if (!result) {
                    for (DeviceCastConfig castData : mWideScreenList) {
                        if (DeviceCastConfig.isSameResolution(castData, mCurrentConfig)) {
                            result = true;
                            break;
                        }
                    }
                }
                mResolutionType = result ? 3 : 4;
            }
            return;
        }
        // With a null current config, a model config gives type 0 but leaves mCurrentConfig null.
        // Without one, the default becomes current.
        if (mModelConfig != null) {
            mResolutionType = 0;
        } else {
            mCurrentConfig = mDefaultConfig;
            mResolutionType = 1;
        }
    }

    private void loadCarCastConfig() {
        // Runs on the compute executor. It clears the static map and refills it keyed by model id,
        // so a later duplicate id overwrites an earlier one, and an unparsable file leaves the map
        // empty.
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                String carCastConfig = ConfigUtil.loadConfig(getContextOf(CarSettingConfigManager.this), "car_cast_config.json");
                getCarModelConfigs().clear();
                Optional<JsonObject> jsonObject = GsonUtil.parseJsonObject(carCastConfig);
                if (jsonObject.isPresent()) {
                    List<DeviceCastConfig> castConfigs = GsonUtil.parseList(jsonObject.get(), "cast_param_list", DeviceCastConfig.class);
                    for (DeviceCastConfig castData : castConfigs) {
                        getCarModelConfigs().put(castData.getCarModelId(), castData);
                    }
                }
                LogUtil.logInfo(TAG, "loadCarSettingConfig end");
            }
        });
    }

    private void loadScreenResolutionList() {
        // Each list is cleared just before it is refilled. When the JSON cannot be parsed, all
        // three lists keep their previous contents.
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                String screenResolutionList = ConfigUtil.loadConfig(getContextOf(CarSettingConfigManager.this), "car_resolution_list.json");
                Optional<JsonObject> jsonObject = GsonUtil.parseJsonObject(screenResolutionList);
                if (jsonObject.isPresent()) {
                    List<DeviceCastConfig> standardList = GsonUtil.parseList(jsonObject.get(), "standard_screen_list", DeviceCastConfig.class);
                    mStandardScreenList.clear();
                    for (DeviceCastConfig castData : standardList) {
                        mStandardScreenList.add(castData);
                    }
                    List<DeviceCastConfig> wideList = GsonUtil.parseList(jsonObject.get(), "wide_screen_list", DeviceCastConfig.class);
                    mWideScreenList.clear();
                    for (DeviceCastConfig castData : wideList) {
                        mWideScreenList.add(castData);
                    }
                    List<DeviceCastConfig> portraitList = GsonUtil.parseList(jsonObject.get(), "portrait_screen_list", DeviceCastConfig.class);
                    mPortraitScreenList.clear();
                    for (DeviceCastConfig castData : portraitList) {
                        mPortraitScreenList.add(castData);
                    }
                }
                LogUtil.logInfo(TAG, "loadScreenResolutionList end");
            }
        });
    }

    private void reportGalderaCastConfig(int castType) {
        // Nothing is reported without a current config.
        if (mCurrentConfig == null) {
            LogUtil.logError(TAG, "reportGalderaCastConfig no data");
            return;
        }
        ReportDataFormatter.reportCastConfig(mVehicle, mCurrentConfig.toString(), castType,
                HonorAutoDeviceManager.getInstance().getCurrentConnectType().toNumber());
    }

    private void pushCastConfig(BaseDevice baseDevice) {
        // Sends the pending entry for mDeviceId to CastManager and then removes it from the map.
        CastManager.getInstance().updateDeviceCastConfig(baseDevice, mDeviceCastConfigs.get(mDeviceId));
        mDeviceCastConfigs.remove(mDeviceId);
    }

    private void initDefaultConfig() {
        // Bitrate 0 is stored alongside the fixed size and frame rate.
        mDefaultConfig = new DeviceCastConfig(1280, 720);
        mDefaultConfig.setCustFrameRate(20);
        mDefaultConfig.setCustBitRate(0);
    }

    @Nullable
    public DeviceCastConfig getCarModelConfig() {
        // Returns null when the table is empty (for example, before loading finishes) or has no
        // key equal to mVehicle.
        if (!mCarModelConfigs.isEmpty() && mCarModelConfigs.containsKey(mVehicle)) {
            return mCarModelConfigs.get(mVehicle);
        }
        return null;
    }

    /**
     * This and the helpers below give the anonymous dialog callback access to fields. The setters
     * return the value they stored.
     */
    public static String getDeviceIdOf(CarSettingConfigManager carSettingConfigManager) {
        return carSettingConfigManager.mDeviceId;
    }

    public static ConcurrentHashMap getDeviceCastConfigsOf(CarSettingConfigManager carSettingConfigManager) {
        return carSettingConfigManager.mDeviceCastConfigs;
    }

    public static int setRetryCountOf(CarSettingConfigManager carSettingConfigManager, int count) {
        carSettingConfigManager.mRetryCount = count;
        return count;
    }

    public static boolean setAutoSaveOf(CarSettingConfigManager carSettingConfigManager, boolean autoSave) {
        carSettingConfigManager.mAutoSave = autoSave;
        return autoSave;
    }
}
