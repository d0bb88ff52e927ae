/*
 * Asks a CardSortService to rank a list of apps for a calling package and turns its reply into a
 * Bundle. init stores the context and creates the sort service, and must run before
 * getRecommendAppsFromBrain. That method builds a parameter map, executes the sort trigger under a
 * fixed business id and passes the optional reply to dealRecResult. The returned Bundle always
 * carries resultCode; displayResult and recommend_version are added only when the reply holds a
 * non-empty recommendation.
 */
package com.hihonor.assistant.cardmgrsdk.display;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.hihonor.assistant.cardmgrsdk.model.recommend.PageInfo;
import com.hihonor.assistant.cardmgrsdk.model.recommend.Response;

import app.common.CardSortService;
import app.common.JsonUtil;
import app.common.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * 推荐卡片数据管理类
 */
public class RecommendManager {
    private static final String RECOMMEND_BUSINESS_ID = "AppRecoAssembler";
    private static final String SORT_RECOMMEND_TRIGGER_NAME = "com.hihonor.assistant.APPRECO";
    private static final  String TAG = "RecommendMangerTest";
    /**
     * 单例
     */
    public static RecommendManager getInstance() {
        return Singleton.INSTANCE;
    }

    private Context mContext;
    private  CardSortService mTrigBrainService;

    public static final class Singleton {
        private static final RecommendManager INSTANCE = new RecommendManager();
        private Singleton() {
        }
    }
    private Bundle getRecAppsFromBrain(String requestId, String appList, String callingPackage) {
        Bundle result = new Bundle();
        // 104 is kept whenever the app list is empty, the service returns nothing, or its reply
        // lacks an Integer resultCode; for example an empty appList yields a Bundle holding only
        // resultCode 104.
        result.putInt("resultCode", 104);
        if (TextUtils.isEmpty(appList)) {
            return result;
        }
        Map<String, Object> param = prepareRecParameter(appList, callingPackage);
        LogUtil.info(TAG, " requestId:" + requestId + " callingPackage:" + callingPackage +
            " Brain sort begin. param = " + appList);
        Optional<Map<String, Object>> recResult =
            mTrigBrainService.executeTrigger(param, SORT_RECOMMEND_TRIGGER_NAME, RECOMMEND_BUSINESS_ID);
        return dealRecResult(result, recResult);
    }

    /**
     * The app list is passed through unchanged as a string under getAppList, and isFromSdk is
     * always true for requests made from here.
     */
    private Map<String, Object> prepareRecParameter(String appList, String callingPackage) {
        Map<String, Object> param = new HashMap<>();
        String getAppList = appList;
        param.put("getAppList", getAppList);
        String intelliCall = callingPackage;
        param.put("packageName", intelliCall);
        param.put("isFromSdk", true);
        return param;
    }

    private Bundle dealRecResult(Bundle result, Optional<Map<String, Object>> recResult) {
        if (!recResult.isPresent()) {
            LogUtil.error(TAG, "dealRecResult recResult is null");
            return result;
        }
        Map<String, Object> data = recResult.get();
        Object objApRecoResult = data.get("appRecoResult");
        Object objResultCode = data.get("resultCode");
        Object objSdkVersion = data.get("sdkVersion");
        // All three keys must be present; if any is missing, nothing from the reply is copied, not
        // even its resultCode.
        if (objApRecoResult == null || objResultCode == null || objSdkVersion == null) {
            LogUtil.error(TAG, "dealRecResult appRecoResult is null");
            return result;
        }
        // 更新 resultCode
        if (objResultCode instanceof Integer) {
            // The service's code replaces 104 before the content checks, so a reply whose
            // recommendation is empty or has no pages still reports the service's code.
            result.putInt("resultCode", (Integer) objResultCode);
        }
        // 校验 AppReco 服务的返回值
        String recStr = objApRecoResult.toString();
        if (TextUtils.isEmpty(recStr)) {
            LogUtil.error(TAG, "dealRecResult recStr is empty");
            return result;
        }
        // The JSON is parsed only to check for a non-empty page list; what gets stored is the
        // original string, not the parsed bean, and a parse failure falls back to a new Response.
        Response responseResult = JsonUtil.fromJsonToBean(recStr, Response.class).orElse(new Response());
        List<PageInfo> contentList = responseResult.getResult();
        if (contentList == null || contentList.isEmpty()) {
            LogUtil.info(TAG, "responseResult content is null or empty");
            return result;
        }
        result.putString("displayResult", objApRecoResult.toString());
        // recommend_version is written only together with displayResult, and only when sdkVersion
        // is an Integer.
        if (objSdkVersion instanceof Integer) {
            result.putInt("recommend_version", (Integer) objSdkVersion);
        }
        return result;
    }

    public Context getContext() {
        return mContext;
    }

    public Bundle getRecommendAppsFromBrain(String requestId, String appList, String callingPackage) {
        return getRecAppsFromBrain(requestId, appList, callingPackage);
    }

    /**
     * 智能推荐初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // A second init is ignored while a context is held, so the sort service is created once;
        // because the guard checks mContext, an init with a null context leaves it null and lets a
        // later call run again.
        if (mContext != null) {
            LogUtil.info(TAG, "already init");
            return;
        }
        LogUtil.info(TAG, "init");
        mContext = context;
        mTrigBrainService = new CardSortService(mContext);
    }

}
