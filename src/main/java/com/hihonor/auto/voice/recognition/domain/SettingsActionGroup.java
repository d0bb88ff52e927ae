/*
 * Turns settings voice intents into car volume commands. Every volume path goes through
 * handleVolumeData, which reads the current volume, a support flag and limits from
 * CarControlManager.getVolumeInfo, computes a target, and returns a Bundle. That Bundle is sent
 * with sendCommand("volume", ...), and the result goes to mResponseCallback. Slot helpers pull the
 * requested amount or an extreme value out of the Setting payload's slot list.
 */
package com.hihonor.auto.voice.recognition.domain;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.voice.recognition.payload.setting.Setting;
import com.hihonor.auto.voice.recognition.payload.setting.Slot;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.dorbebex.hiassistant.platform.base.action.Action;
import com.dorbebex.hiassistant.platform.base.action.BaseActionGroup;
import com.dorbebex.hiassistant.platform.base.bean.util.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import app.carcontrol.CarControlManager;

import vehicle.VehicleControlCapability;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActionGroup extends BaseActionGroup {
    private static final String TAG = "SettingsActionGroup";
    /**
     * Shared by every sendCommand call in this class. Both outcomes are only logged with the
     * request id, so a failed volume change never shows in an action's return value.
     */
    private final DeviceResponseCallback mResponseCallback = new DeviceResponseCallback() {
        @Override
        public void onFail(int handleId, int errorCode, String status) {
            LogUtils.logInfo(SettingsActionGroup.TAG, "exchange capability info response failed reqId:" + handleId);
        }

        @Override
        public void onSuccess(int handleId) {
            LogUtils.logInfo(SettingsActionGroup.TAG, "exchange capability info response success reqId:" + handleId);
        }
    };

    /**
     * Finds the named slot, requires its value to be an ArrayList, converts the first element back
     * to JSON, and reads jsonKey from it. Returns "" when the slot or its value is missing, the
     * JSON cannot be parsed, or the key is absent. Returns null when a step throws, for example
     * when the value is not an ArrayList (Optional::get on empty), the list is empty, or the
     * setting is null.
     */
    private String getFirstValueInSlot(Setting setting, String slotName, String jsonKey) {
        try {
            return getSlotByName(setting, slotName)
                .map(Slot::getValue)
                .map(value -> getTarget(value, ArrayList.class))
                .map(Optional::get)
                .map(list -> ((ArrayList<?>) list).get(0))
                .map(GsonUtils::toJson)
                .map(jsonStr -> {
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(jsonStr);
                    } catch (JSONException e) {
                        LogUtils.logError(TAG, "JSONException occurred in getFirstValueInSlot");
                        jsonObject = null;
                    }
                    return jsonObject;
                }).map(map -> map.optString(jsonKey))
                .orElse("");
        } catch (Exception e) {
            LogUtils.logError(TAG, "Exception occurred in getFirstValueInSlot");
            return null;
        }
    }

    /**
     * Returns the first slot whose name matches. TextUtils.equals treats two nulls as equal, so a
     * null slotName matches a slot with a null name.
     */
    private Optional<Slot> getSlotByName(Setting setting, String slotName) {
        List<Slot> slots = setting.getSlots();
        if (slots == null || slots.isEmpty()) {
            return Optional.empty();
        }
        for (Slot slot : slots) {
            if (TextUtils.equals(slotName, slot.getName())) {
                return Optional.of(slot);
            }
        }
        return Optional.empty();
    }

    /**
     * A null source fails isInstance and gives empty, so the cast never sees null.
     */
    private static <T, S> Optional<T> getTarget(S source, Class<T> clazz) {
        return clazz == null || !clazz.isInstance(source) ? Optional.empty() : Optional.ofNullable(clazz.cast(source));
    }

    @Nullable
    private Bundle handleVolumeData(String volType, String volNum) {
        // Four capability strings are used: getVehicleId as the current volume, getSerial as the
        // support flag, getFirmware as the maximum and getHardware as the minimum. Returns null,
        // so nothing is sent, when the current volume is empty or not a number, or when the flag
        // is empty or "false".
        VehicleControlCapability vehicleControlCapability = CarControlManager.getInstance().getVolumeInfo();
        if (vehicleControlCapability == null) {
            LogUtils.logInfo(TAG, "volumeBean is null");
            return null;
        }
        String currentVolume = vehicleControlCapability.getVehicleId();
        if (TextUtils.isEmpty(currentVolume)) {
            LogUtils.logInfo(TAG, "currentVolume is null");
            return null;
        }
        Bundle bundle = new Bundle();
        String volumeControl = vehicleControlCapability.getSerial();
        if (TextUtils.isEmpty(volumeControl) || TextUtils.equals(volumeControl, "false")) {
            LogUtils.logInfo(TAG, "not support volumeControl");
            return null;
        }
        String maxVolumeStr = vehicleControlCapability.getFirmware();
        String minVolumeStr = vehicleControlCapability.getHardware();
        int maxVolumeLimit = StringUtils.parseIntOrDefault(maxVolumeStr, 100);
        int minVolumeLimit = StringUtils.parseIntOrDefault(minVolumeStr, 0);
        int currentVol;
        try {
            currentVol = Integer.parseInt(currentVolume);
        } catch (NumberFormatException e) {
            LogUtils.logError(TAG, "Invalid currentVolume format: " + currentVolume);
            return null;
        }
        // Default step is a tenth of the volume range
        int adjustValue = (maxVolumeLimit - minVolumeLimit) / 10;
        // With limits 0 and 100, the default step is 10. Integer division floors, so limits 0 and
        // 15 give a step of 1. A non-empty volNum replaces the step for up and down and becomes
        // the absolute target for Volume.adjust. A non-numeric volNum returns null.
        if (!TextUtils.isEmpty(volNum)) {
            try {
                adjustValue = Integer.parseInt(volNum);
            } catch (NumberFormatException e) {
                LogUtils.logError(TAG, "Invalid volumeNub format: " + volNum);
                return null;
            }
        }
        int newVolume = -1;
        // Take limits 0 to 100 and a current volume of 35. Up with the default step gives min(45,
        // 100) = 45. Down by 40 gives max(-5, 0) = 0. Volume.adjust with 130 clamps to 100.
        // Volume.mute sets 0 without looking at the minimum limit.
        if (TextUtils.equals(volType, "up") || TextUtils.equals(volType, "Volume.up")) {
            newVolume = Math.min(currentVol + adjustValue, maxVolumeLimit);
        } else if (TextUtils.equals(volType, "down") || TextUtils.equals(volType, "Volume.down")) {
            newVolume = Math.max(currentVol - adjustValue, minVolumeLimit);
        } else if (TextUtils.equals(volType, "Volume.mute")) {
            newVolume = 0;
        } else if (TextUtils.equals(volType, "Volume.adjust")) {
            newVolume = Math.min(Math.max(adjustValue, minVolumeLimit), maxVolumeLimit);
        }
        bundle.putString("intent", "setvolume");
        bundle.putString("volume", String.valueOf(newVolume));
        return bundle;
    }

    private boolean isVolumeMinimumSetting(Setting setting) {
        // The extremeValue slot counts as minimum when it equals Minimum or min, ignoring case. A
        // null or empty result from getFirstValueInSlot counts as not minimum.
        String extremeValue = getFirstValueInSlot(setting, "extremeValue", "normalValue");
        return !TextUtils.isEmpty(extremeValue) &&
                ("Minimum".equalsIgnoreCase(extremeValue) || "min".equalsIgnoreCase(extremeValue));
    }

    private int processVolumeCommand(String volType, String volNum) {
        // Returns 0 whether or not a bundle was built and sent, so callers cannot tell a skipped
        // command from a sent one.
        Bundle bundle = handleVolumeData(volType, volNum);
        if (bundle != null) {
            CarControlManager.getInstance().sendCommand("volume", bundle, mResponseCallback);
        }
        return 0;
    }

    /**
     * Only the payload's vol field, up or down, selects a branch. The amount is the first string
     * of the first slot's original value, and with no slots the default step applies. A null
     * payload or any other vol value returns 0 with no command sent.
     */
    @Action(name = "CheckVolOverMax", nameSpace = "Settings")
    public int checkVolOverMax(Setting settingPayload) {
        if (settingPayload == null) {
            LogUtils.logInfo(TAG, "payload is null");
            return 0;
        } else if (TextUtils.equals(settingPayload.getVol(), "up")) {
            String volumeValue = null;
            if (settingPayload.getSlots() != null && !settingPayload.getSlots().isEmpty()) {
                volumeValue = ((List<String>) settingPayload.getSlots().get(0).getOrigValue()).get(0);
            }
            Bundle upReq = handleVolumeData(settingPayload.getVol(), volumeValue);
            if (upReq == null) {
                return 0;
            }
            CarControlManager.getInstance().sendCommand("volume", upReq, mResponseCallback);
            return 0;
        } else if (TextUtils.equals(settingPayload.getVol(), "down")) {
            String volumeValue = null;
            if (settingPayload.getSlots() != null && !settingPayload.getSlots().isEmpty()) {
                volumeValue = ((List<String>) settingPayload.getSlots().get(0).getOrigValue()).get(0);
            }
            Bundle downReq = handleVolumeData(settingPayload.getVol(), volumeValue);
            if (downReq == null) {
                return 0;
            }
            CarControlManager.getInstance().sendCommand("volume", downReq, mResponseCallback);
            return 0;
        } else {
            LogUtils.logInfo(TAG, "type is :" + settingPayload.getType());
            return 0;
        }
    }

    @Action(name = "Common", nameSpace = "Settings")
    public int processCommonSettings(Setting setting) {
        // Only Common.Open on ringerMode.silent is handled, and it sets the volume to 0 through
        // the mute path. Every other pair returns 0.
        String intentName = setting.getIntentName();
        String itemName = setting.getItemName();
        if (TextUtils.equals(intentName, "Common.Open") && TextUtils.equals(itemName, "ringerMode.silent")) {
            return processVolumeCommand("Volume.mute", "0");
        }
        return 0;
    }

    @Nullable
    private String getVolumeFromSetting(Setting setting) {
        // Takes the first element of the first slot's original value list as the amount. Returns
        // null when there are no slots or the first slot is null.
        if (setting.getSlots() != null && !setting.getSlots().isEmpty() && setting.getSlots().get(0) != null) {
            return (String) ((List) setting.getSlots().get(0).getOrigValue()).get(0);
        }
        return null;
    }

    @Action(name = "Action", nameSpace = "Settings")
    public int processSettings(Setting setting) {
        if (setting == null) {
            return 0;
        }
        String intentName = setting.getIntentName();
        // Up and down pass the intent name itself as volType, which handleVolumeData accepts
        // alongside plain up and down.
        if ("Volume.up".equals(intentName)) {
            LogUtils.logDebug(TAG, "Volume up");
            return processVolumeCommand(intentName, getVolumeFromSetting(setting));
        } else if ("Volume.down".equals(intentName)) {
            LogUtils.logDebug(TAG, "Volume down");
            return processVolumeCommand(intentName, getVolumeFromSetting(setting));
        } else if ("Volume.jump".equals(intentName)) {
            // Volume.jump resolves in this order: no slots returns 0 with no command, a minimum
            // extreme value sets volume 0, and an amount sets that absolute volume within the
            // limits. Slots without an amount return 1.
            if (setting.getSlots() == null || setting.getSlots().isEmpty()) {
                LogUtils.logDebug(TAG, "set Volume");
                return 0;
            } else if (isVolumeMinimumSetting(setting)) {
                LogUtils.logDebug(TAG, "unMute Volume");
                return processVolumeCommand("Volume.mute", "0");
            } else {
                String volumeFromSetting = getVolumeFromSetting(setting);
                if (TextUtils.isEmpty(volumeFromSetting)) {
                    LogUtils.logDebug(TAG, "need up or down");
                    return 1;
                } else {
                    return processVolumeCommand("Volume.adjust", volumeFromSetting);
                }
            }
        } else {
            return 0;
        }
    }
}
