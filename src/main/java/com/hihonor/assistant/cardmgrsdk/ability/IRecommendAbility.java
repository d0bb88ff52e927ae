package com.hihonor.assistant.cardmgrsdk.ability;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.hihonor.assistant.cardmgrsdk.IDisplayCardChangeListener;

import app.common.SettingGlobalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Recommend card ability
 *
 */
public interface IRecommendAbility<R, S> extends ICardAbility {
    /**
     * 数据监听注册接口
     *
     * @param iDisplayCardChangeListener iDisplayCardChangeListener
     * @return result
     */
    boolean registerRecommendCardChangeListener(IDisplayCardChangeListener iDisplayCardChangeListener);
    /**
     * 数据监听注销接口
     *
     * @return result
     */
    boolean unRegisterRecommendCardChangeListener();

    /**
     * judge sdk Recommend card is switch open
     *
     * @return judge result
     */
    boolean isOpenIntelli();

    /**
     * judge sdk Recommend card is agreement open
     *
     * @return judge result
     */
    boolean isOpenAgreement();

    /**
     * SettingGlobalUtil
     *
     * @return SettingGlobalUtil
     */
    SettingGlobalUtil getSettingGlobalUtil();

    /**
     * sendRecommendState
     *
     * @param isOpenRecommend isOpenRecommend
     * @return resultCode
     */
    int sendRecommendState(boolean isOpenRecommend);

    /**
     * unRecommendApp
     *
     * @param packageName packageName
     * @return resultCode
     */
    int unRecommendApp(String packageName);

    /**
     * handleBusiness
     *
     * @param businessId businessId
     * @param triggerData triggerData
     * @param packageName packageName
     * @return R
     */
    R handleBusiness(@NonNull final String businessId, @NonNull final Map<String, Object> triggerData,
        @NonNull final String packageName);

    /**
     * handleBusiness
     *
     * @param businessId businessId
     * @param triggerDatas triggerDatas
     * @param packageName packageName
     * @return R
     */
    R handleBusiness(@NonNull final String businessId,
        @NonNull final List<Map<String, Object>> triggerDatas, @NonNull final String packageName);
    /**
     * handleCardEvent
     *
     * @param cardJson cardJson
     * @param cardId cardId
     * @param eventName eventName
     * @return result code
     */
    int handleCardEvent(String cardJson, String cardId, S eventName);


    /**
     * handleCardEvent
     *
     * @param cardJson cardJson
     * @param cardId cardId
     * @param eventName eventName
     * @param eventValue eventValue
     * @return result code
     */
    int handleCardEvent(String cardJson, String cardId, S eventName, HashMap<String, Object> eventValue);
    /**
     * handleEvent
     *
     * @param businessId businessId
     */
    void handleEvent(String businessId);

    /**
     * getRecommendApps
     *
     * @param requestId requestId
     * @param params params
     * @return Bundle
     */
    Optional<Bundle> getRecommendApps(String requestId, Bundle params);

    /**
     * getRecommendApps
     *
     * @param requestId requestId
     * @param executeBrainTrigger executeBrainTrigger
     * @param triggerTimeout triggerTimeout
     * @param forceUpdate forceUpdate
     * @param size app number
     * @return R
     */
    R getRecommendApps(String requestId, boolean executeBrainTrigger, long triggerTimeout,
                                         boolean forceUpdate, int size);
}
