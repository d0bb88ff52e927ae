/*
 * Gives callers access to a recommendation service in another process, mostly through content
 * provider calls on one fixed authority, plus a local RecommendManager path called the brain here.
 * init must run first: it stores the Context, settings helper and caller package that most other
 * methods check or use. getRecommendApps first passes shouldInterceptor, may then try the brain
 * path, and falls back to the provider call when mIsNeedRequestYoYo is set. filterData and
 * getNewResponse normalise both result forms, caching removal reasons and setting that flag, which
 * ties the two paths together across calls. Card events, business actions and state changes are
 * single provider calls that return a result code.
 */
package com.hihonor.assistant.cardmgrsdk.display;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.hihonor.assistant.cardmgrsdk.IDisplayCardChangeListener;
import com.hihonor.assistant.cardmgrsdk.ability.IRecommendAbility;
import com.hihonor.assistant.cardmgrsdk.model.RecommendResponse;
import com.hihonor.assistant.cardmgrsdk.model.recommend.PageInfo;
import com.hihonor.assistant.cardmgrsdk.model.recommend.RemoveReasonInfo;
import com.hihonor.assistant.cardmgrsdk.model.recommend.RequestParam;
import com.hihonor.assistant.cardmgrsdk.model.recommend.Response;
import com.hihonor.assistant.cardmgrsdk.model.recommend.ServiceInfo;
import com.hihonor.assistant.cardmgrsdk.model.recommend.WidgetInfo;
import com.hihonor.assistant.cardmgrsdk.provider.ProviderClient;
import com.hihonor.assistant.cardmgrsdk.receiver.RecommendCardReceiver;

import app.common.AppJumpUtil;
import app.common.CallerPackageUtil;
import app.common.JsonUtil;
import app.common.LogUtil;
import app.common.SettingGlobalUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * YOYORecommendYOYO知晓能力
 *
 */
class YOYORecommend implements IRecommendAbility<RecommendResponse, ServiceInfo> {
    private static final String TAG = "CSM_YOYORecommend";
    /**
     * SDK 版本号
     */
    private static final int SDK_VERSION = 3;

    /**
     * Set only by init; null marks that init has not run, and register, unregister,
     * unRecommendApp, sendRecommendState, handleEvent and shouldInterceptor return early on it.
     */
    private Context mContext;

    /**
     * Created in init; isOpenAgreement and isOpenIntelli treat null as false, while
     * unRecommendApp, sendRecommendState, isRequestBrain and shouldInterceptor call it directly,
     * so they depend on init having run.
     */
    private SettingGlobalUtil mSettingGlobalUtil;

    /**
     * Non-null exactly while a listener is registered; register refuses a second one, and
     * unregister clears it only after unregisterReceiver succeeds.
     */
    private RecommendCardReceiver mCardReceiver;

    /**
     * Caller package, cached in init and looked up again in getRecommendFromBrain if still empty;
     * it is sent to the brain with each request.
     */
    private String callingPkg;

    /**
     * Last non-empty removal-reason list seen on any page by filterData or getNewResponse; it is
     * copied onto pages of a later brain result, and while it is null or empty a brain result also
     * triggers the provider request.
     */
    private List<RemoveReasonInfo> removeReasons;

    /**
     * Cleared only when a provider getRecommendApps call returns a usable result, so the brain
     * path stays off until one provider request has succeeded.
     */
    public boolean mIsFirstRequest = true;

    /**
     * elapsedRealtime taken just before each provider getRecommendApps call; isRequestBrain allows
     * the brain path only within a day of it.
     */
    private long requestYoYoTime;

    /**
     * 是否需要再次请求知晓中枢
     */
    private boolean mIsNeedRequestYoYo = false;

    /**
     * Holds no usable state until init is called.
     */
    public YOYORecommend() {}

    @Override
    public boolean registerRecommendCardChangeListener(IDisplayCardChangeListener listener) {
        // Register and unregister lock on this instance, so the check and the update of
        // mCardReceiver happen together.
        synchronized (this) {
            if (mContext == null) {
                LogUtil.error(TAG, "context is null, should call init first.");
                return false;
            }

            if (mCardReceiver != null) {
                LogUtil.error(TAG, "CardChangeListener had registered");
                return false;
            }

            mCardReceiver = new RecommendCardReceiver(listener);
            // Registering with the DISPLAY_CARD permission means the receiver only gets broadcasts
            // from senders that hold it.
            mContext.registerReceiver(mCardReceiver, RecommendCardReceiver.getIntentFilter(),
                    "com.hihonor.assistant.permission.DISPLAY_CARD", null);
            LogUtil.info(TAG, "register CardChangeListener");
            return true;
        }
    }

    @Override
    public boolean unRegisterRecommendCardChangeListener() {
        synchronized (this) {
            if (mContext == null) {
                LogUtil.error(TAG, "context is null, should call init first.");
                return false;
            }

            if (mCardReceiver == null) {
                LogUtil.error(TAG, "CardChangeListener had unregistered");
                return false;
            }
            // If the system rejects the unregister with IllegalArgumentException, mCardReceiver is
            // kept and false is returned, so a later call can try again.
            try {
                mContext.unregisterReceiver(mCardReceiver);
            } catch (IllegalArgumentException e) {
                LogUtil.info(TAG, " unRegister CardChangeListener failed");
                return false;
            }
            LogUtil.info(TAG, "unregister CardChangeListener");
            // The callback is cleared and the field nulled only after a successful unregister,
            // which lets a new listener be registered.
            mCardReceiver.clearCallBack();
            mCardReceiver = null;
            return true;
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
        // RecommendManager is initialised here because the brain path in getRecommendInfoFromBrain
        // calls it.
        RecommendManager.getInstance().init(context);
        mSettingGlobalUtil = new SettingGlobalUtil(context);
        // 缓存调用方
        callingPkg = CallerPackageUtil.getCallerPackage(context);
    }

    @Override
    public boolean isOpenAgreement() {
        // Null settings, meaning init has not run, count as closed.
        return mSettingGlobalUtil != null && mSettingGlobalUtil.isRecommendStateOpen();
    }

    @Override
    public boolean isOpenIntelli() {
        return mSettingGlobalUtil != null && mSettingGlobalUtil.isIntelliSwitchOn();
    }

    @Override
    public int getSdkVersion() {
        // Asks the provider for its version, carried under the resultCode key; 0 is returned when
        // the call gives no bundle or the key is absent.
        return new ProviderClient(mContext).setUri("content://com.hihonor.assistant.recommend")
                .call("getCurrentVersion")
                .map(bundle -> bundle.getInt("resultCode", 0))
                .orElse(0);
    }

    @Override
    public RecommendResponse getRecommendApps(String json, boolean isForceRequest,
            long lastRecommendTime, boolean isFirstCard, int excludeVersion) {
        // 104 is preset so that any early return or failed call without its own code reports 104.
        RecommendResponse response = new RecommendResponse();
        response.setResultCode(104);
        // shouldInterceptor may overwrite the code with 101 or 103 before returning true.
        if (shouldInterceptor(response, json, isForceRequest, lastRecommendTime)) {
            // 拦截本次请求
            LogUtil.info(TAG, " interceptor this request resultCode:"
                    + response.getResultCode());
            return response;
        }
        // 若需要请求知晓中枢，先尝试从知晓中枢获取数据
        if (isRequestBrain()) {
            // The brain path writes into the same response object; it is returned unless
            // mIsNeedRequestYoYo ended up true, and if the provider call below then yields
            // nothing, orElse returns this brain-filled response.
            RecommendResponse recommendFromBrain = getRecommendFromBrain(json, excludeVersion, response);
            LogUtil.info(TAG, "mIsNeedRequestYoYo is:" + mIsNeedRequestYoYo);
            if (!mIsNeedRequestYoYo) {
                return recommendFromBrain;
            }
        }
        // Stamped before the call, whether or not it succeeds, so the one-day window in
        // isRequestBrain starts from this attempt.
        requestYoYoTime = SystemClock.elapsedRealtime();
        // Extras tell the provider whether this is the first card, the caller's sdk version and
        // the last successful recommendation time.
        Bundle argBundle = new Bundle();
        argBundle.putBoolean("is_first", isFirstCard);
        argBundle.putInt("sdk_version", excludeVersion);
        argBundle.putLong("last_recommend_success_time", lastRecommendTime);
        return new ProviderClient(mContext).setUri("content://com.hihonor.assistant.recommend")
                .setArgs(json)
                .setExtras(argBundle)
                .setClassLoader(Response.class.getClassLoader())
                .call("getRecommendApps")
                .map(bundle -> {
                    // displayResult comes either as a parcelled Response with icons inline or as a
                    // JSON string with icons stored separately in the bundle; each form has its
                    // own normaliser.
                    RecommendResponse recommendResponse = new RecommendResponse();
                    int resultCode = bundle.getInt("resultCode", 104);
                    int version = bundle.getInt("recommend_version", 0);
                    recommendResponse.setRecommendVersion(version);
                    recommendResponse.setResultCode(resultCode);
                    Object result = bundle.get("displayResult");
                    Response recommendRes;
                    if (result instanceof Response) {
                        recommendRes =  filterData((Response) result);
                    } else if (result instanceof String) {
                        recommendRes = getNewResponse(bundle, result.toString());
                    } else {
                        LogUtil.info(TAG, "getRecommendApps unknown err");
                        // An unrecognised displayResult returns the preset response and leaves
                        // mIsFirstRequest set.
                        return response;
                    }
                    recommendResponse.setResult(recommendRes);
                    LogUtil.info(TAG, " resultCode:" + resultCode);
                    // The first usable provider result enables the brain path for later calls.
                    mIsFirstRequest = false;
                    return recommendResponse;
                })
                .orElse(response);
    }

    @Override
    public SettingGlobalUtil getSettingGlobalUtil() {
        return mSettingGlobalUtil;
    }

    @Override
    public Optional<Bundle> getRecommendApps(String json, Bundle bundle) {
        // Raw variant: the extras are passed unchanged and the provider's whole bundle is
        // returned, or an empty Optional when the call yields nothing.
        return new ProviderClient(mContext).setUri("content://com.hihonor.assistant.recommend")
            .setArgs(json)
            .setExtras(bundle)
            .setClassLoader(Response.class.getClassLoader())
            .call("getRecommendApps")
            .map(resultBundle -> {
                int resultCode = resultBundle.getInt("resultCode", 104);
                LogUtil.info(TAG, "getRecommendApps resultCode:" + resultCode);
                return Optional.of(resultBundle);
            }).orElse(Optional.empty());
    }

    private RecommendResponse getRecommendFromBrain(String json, int excludeVersion,
            RecommendResponse recommendResponse) {
        // An empty cached package is looked up again before each brain request.
        if (TextUtils.isEmpty(callingPkg)) {
            callingPkg = CallerPackageUtil.getCallerPackage(mContext);
        }
        LogUtil.info(TAG, "getRecommend sdkVersion:" + excludeVersion
                + " callingPkg:" + callingPkg);
        // The JSON is parsed as RequestParam only to get the request id and the requested pages;
        // if parsing fails, the response is returned unchanged.
        Optional<RequestParam> optWidgetParam = JsonUtil.fromJsonToBean(json,
                RequestParam.class);
        if (!optWidgetParam.isPresent()) {
            return recommendResponse;
        }
        return getRecommendInfoFromBrain(optWidgetParam.get(), json, excludeVersion,
                recommendResponse, callingPkg);
    }

    private RecommendResponse getRecommendInfoFromBrain(RequestParam param, String resJson,
        int excludeVersion, RecommendResponse recommendResponse, String pkg) {
        // The request JSON is parsed again as a generic object so that sdkVersion can be added
        // before it goes to RecommendManager with the request id and caller package.
        return Optional.ofNullable(JsonUtil.parseJsonObject(resJson))
                .map(jsonObject -> {
                    jsonObject.addProperty("sdkVersion", excludeVersion);
                    LogUtil.info(TAG, "parma to brain: " + jsonObject);
                    return jsonObject.toString();
                })
                .filter(jsonStr -> !TextUtils.isEmpty(jsonStr))
                .map(jsonStr -> {
                    Bundle bundle = RecommendManager.getInstance()
                            .getRecommendAppsFromBrain(param.getRequestId(),
                                    jsonStr, pkg);
                    int resultCode = bundle.getInt("resultCode", 104);
                    int version = bundle.getInt("recommend_version", 0);
                    recommendResponse.setRecommendVersion(version);
                    recommendResponse.setResultCode(resultCode);
                    Object result = bundle.get("displayResult");
                    // The flag is reset here, but filterData and getNewResponse set it again when
                    // any page holds widgets, and the loop below sets it when no removal reasons
                    // are cached.
                    mIsNeedRequestYoYo = false;
                    Response recommendRes;
                    if (result instanceof Response) {
                        recommendRes = filterData((Response) result);
                    } else if (result instanceof String) {
                        recommendRes = getNewResponse(bundle, result.toString());
                    } else {
                        LogUtil.info(TAG, "getRecommendInfoFromBrain unknown err");
                        return recommendResponse;
                    }
                    // A null result list counts as empty, so no page is adjusted and the loop sets
                    // no flag.
                    List<PageInfo> yoyoResult = recommendRes.getResult() == null
                            ? Collections.emptyList() : recommendRes.getResult();
                    List<PageInfo> requestPages = param.getPageApps();
                    // For each returned page, requested pages are scanned in order; each visited
                    // one applies the cached removal reasons or flags a provider request, and the
                    // scan stops at the first matching page id and copies its widget size. For
                    // requested pages 1 and 2 and returned page 2, both are visited and page 2's
                    // size is used.
                    for (PageInfo pages : yoyoResult) {
                        if (requestPages != null && !requestPages.isEmpty()) {
                            for (PageInfo page : requestPages) {
                                if (removeReasons == null || removeReasons.isEmpty()) {
                                    mIsNeedRequestYoYo = true;
                                    LogUtil.info(TAG, "getRecommendInfoFromBrain removeReasons"
                                            + " is null");
                                } else {
                                    pages.setRemoveReasons(removeReasons);
                                }
                                if (page.getPageId() == pages.getPageId()) {
                                    pages.setWidgetSize(page.getWidgetSize());
                                    break;
                                }
                            }
                        }
                    }
                    recommendResponse.setResult(recommendRes);
                    LogUtil.info(TAG, "getRecommendFromBrain resultCode:" + resultCode);
                    return recommendResponse;
                })
                .orElse(recommendResponse);
    }

    private boolean isRequestBrain() {
        long curTime = Math.abs(SystemClock.elapsedRealtime() - requestYoYoTime);
        // isWithinDay is true while less than a day (24 h) has passed since
        // the last provider request. requestYoYoTime starts at 0, so before any provider call this
        // measures time since boot.
        boolean isWithinDay = curTime < DateUtils.DAY_IN_MILLIS;
        // The brain is used only after a provider request has succeeded, within a day of the last
        // provider request, and when settings report new SDK support. Example: elapsedRealtime
        // 5,000,000 with the last request at 1,000,000 gives 4,000,000 ms, under 86,400,000, so
        // the window is open.
        return !mIsFirstRequest && isWithinDay && mSettingGlobalUtil.isNewSdkSupported();
    }

    @Override
    public RecommendResponse handleBusiness(@NonNull String action,
            @NonNull Map<String, Object> businessMap, @NonNull String pkg) {
        // Both public overloads serialise their data to JSON and share one provider call.
        return handleBusiness(action, JsonUtil.toJson2(businessMap), pkg);
    }

    @Override
    public RecommendResponse handleBusiness(@NonNull String action,
            @NonNull List<Map<String, Object>> businessList, @NonNull String pkg) {
        return handleBusiness(action, JsonUtil.toJson2(businessList), pkg);
    }

    private RecommendResponse handleBusiness(String action, String dataJson, String pkg) {
        LogUtil.info(TAG, "handleBusiness in:");
        RecommendResponse recommendResponse = new RecommendResponse();
        // An empty action, or null data or package, returns a fresh response without setting a
        // result code.
        if (TextUtils.isEmpty(action) || dataJson == null || pkg == null) {
            LogUtil.info(TAG, "handleBusiness param illegal");
            return recommendResponse;
        }
        Bundle bundle = new Bundle();
        LogUtil.info(TAG, "handleBusiness json:" + dataJson);
        bundle.putString("businessAction", action);
        bundle.putString("businessParam", dataJson);
        // The package travels as the call argument and the action and JSON travel as extras; the
        // reply carries the result code, the result JSON and the action echoed back.
        return new ProviderClient(mContext).setUri("content://com.hihonor.assistant.recommend")
                .setArgs(pkg)
                .setExtras(bundle)
                .call("handleBusiness")
                .map(resultBundle -> {
                    int resultCode = resultBundle.getInt("resultCode");
                    recommendResponse.setResultCode(resultCode);
                    String resultJson = resultBundle.getString("resultJson");
                    String businessAction = resultBundle.getString("businessAction");
                    recommendResponse.setResultJson(resultJson);
                    recommendResponse.setActionName(businessAction);
                    LogUtil.info(TAG, "handleBusiness resultCode:" + resultCode +
                            " action:" + businessAction);
                    return recommendResponse;
                })
                .orElse(recommendResponse);
    }

    @Override
    public int handleCardEvent(String serviceType, String jumpInfo, ServiceInfo serviceInfo) {
        // Delegates with an empty extras map, which the full overload then leaves out of the
        // bundle.
        return handleCardEvent(serviceType, jumpInfo, serviceInfo, new HashMap<>());
    }

    @Override
    public int handleCardEvent(String serviceType, String jumpInfo, ServiceInfo serviceInfo,
            HashMap<String, Object> extras) {
        // Missing serviceInfo, type or jump info returns 104 without calling the provider.
        if (serviceInfo == null || TextUtils.isEmpty(serviceType)
                || TextUtils.isEmpty(jumpInfo)) {
            LogUtil.info(TAG, "handleCardEvent param  is null or empty");
            return 104;
        }
        Bundle bundle = new Bundle();
        // Types "-100", "-101" and "-102" match the values filterData copies from widgetServiceId
        // into serviceType. These are sent back as an integer service_id, and any other type as a
        // string service_type; for example, "-101" goes out as service_id -101.
        if (serviceType.equals(String.valueOf(-100))
            || serviceType.equals(String.valueOf(-102))
            || serviceType.equals(String.valueOf(-101))) {
            bundle.putInt("service_id", Integer.parseInt(serviceType));
        } else {
            bundle.putString("service_type", serviceType);
        }
        // Extras go as one JSON string, and only when non-empty.
        if (extras != null && !extras.isEmpty()) {
            bundle.putString("extras", JsonUtil.toJson2(extras));
        }
        bundle.putString("jump_info", jumpInfo);
        bundle.putParcelable("service_info", serviceInfo);
        // Card events carry this SDK's own version, not the caller's.
        bundle.putInt("sdk_version", SDK_VERSION);
        return new ProviderClient(mContext).setUri("content://com.hihonor.assistant.recommend")
                .setExtras(bundle)
                .setClassLoader(Response.class.getClassLoader())
                .call("handleCardEvent")
                .map(resultBundle -> {
                    // A reply without resultCode yields 0, the Bundle.getInt default.
                    int resultCode = resultBundle.getInt("resultCode");
                    LogUtil.info(TAG, "handleCardEvent resultCode:" + resultCode);
                    return resultCode;
                })
                .orElse(104);
    }

    @Override
    public int unRecommendApp(String id) {
        // Returns 104 when init has not run and 101 when the recommendation agreement is off;
        // otherwise it returns the provider's code, or 104 if the call yields nothing.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return 104;
        }
        if (!mSettingGlobalUtil.isRecommendStateOpen()) {
            LogUtil.error(TAG, "yoyo agreement closed.");
            return 101;
        }
        return new ProviderClient(mContext).setUri("content://com.hihonor.assistant.recommend")
                .setArgs(id)
                .setClassLoader(Response.class.getClassLoader())
                .call("unRecommendApp")
                .map(bundle -> {
                    int resultCode = bundle.getInt("resultCode");
                    LogUtil.info(TAG, "unRecommendApp resultCode:" + resultCode);
                    return resultCode;
                })
                .orElse(104);
    }

    @Override
    public int sendRecommendState(boolean isAdd) {
        // Same gates and fallback codes as unRecommendApp.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return 104;
        }
        if (!mSettingGlobalUtil.isRecommendStateOpen()) {
            LogUtil.error(TAG, "yoyo agreement closed.");
            return 101;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", isAdd);
        return new ProviderClient(mContext).setUri("content://com.hihonor.assistant.recommend")
                .setExtras(bundle)
                .setClassLoader(Response.class.getClassLoader())
                .call("recommendStateChange")
                .map(resultBundle -> {
                    int resultCode = resultBundle.getInt("resultCode");
                    LogUtil.error(TAG, "sendRecommendState resultCode:" + resultCode);
                    return resultCode;
                })
                .orElse(104);
    }

    @Override
    public void handleEvent(String businessType) {
        // Only the context is checked before the launch is delegated to AppJumpUtil.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return;
        }
        AppJumpUtil.launchAppByType(mContext, businessType);
    }

    private boolean shouldInterceptor(RecommendResponse response, String json,
            boolean isForceRequest, long lastRecommendTime) {
        // true means the request is stopped. Missing context, empty JSON and a closed agreement
        // always stop it; the first two keep code 104, and the last sets 101.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return true;
        }
        if (TextUtils.isEmpty(json)) {
            LogUtil.error(TAG, "getRecommendApps should not be null or empty");
            return true;
        }
        if (!mSettingGlobalUtil.isRecommendStateOpen()) {
            LogUtil.error(TAG, "yoyo agreement closed.");
            response.setResultCode(101);
            return true;
        }

        // A forced request skips every throttle check below.
        if (isForceRequest) {
            LogUtil.info(TAG, " forceRequest:" + true);
            return false;
        }
        // Wall-clock gap since the caller's last success, taken as an absolute value so a future
        // timestamp also counts as far apart. Something 3,000 ms ago goes on to the next checks,
        // while 6,000 ms ago is sent.
        long interval = System.currentTimeMillis() - lastRecommendTime;
        boolean intervalResult = Math.abs(interval) > 5000L;
        if (intervalResult) {
            LogUtil.info(TAG, " forceRequest:" + false
                    + " interval:" + interval + " intervalResult:" + true);
            return false;
        }
        // -1 is excluded; a settings change time newer than the last success lets the request
        // through even within 5 seconds.
        long lastChangeTime = mSettingGlobalUtil.getRecommendChangeTime();
        if (lastChangeTime != -1 && lastChangeTime > lastRecommendTime) {
            LogUtil.info(TAG, " lastChangeTime:" + lastChangeTime
                    + " lastRecommendTime:" + lastRecommendTime);
            return false;
        }

        // Last gate: without a recorded recommendation change, the request is stopped with 103.
        boolean isRecommendChange = mSettingGlobalUtil.isRecommendChanged();
        LogUtil.info(TAG, " forceRequest: " + false
                + " interval:" + interval + " intervalResult:" + false
                + " isRecommendChange:" + isRecommendChange);
        if (!isRecommendChange) {
            response.setResultCode(103);
        }
        return !isRecommendChange;
    }

    /**
     * Normalises a parcelled Response in place. It caches the last non-empty removal-reason list,
     * sets mIsNeedRequestYoYo when any page has widgets, drops widgets without icon bytes, and
     * rewrites serviceType for the special widget service ids.
     */
    private Response filterData(Response result) {
        List<PageInfo> resultList  = result.getResult();
        if (resultList == null || resultList.isEmpty()) {
            return result;
        }
        for (PageInfo pageInfo : resultList) {
            if (pageInfo.getRemoveReasons() != null
                    && !pageInfo.getRemoveReasons().isEmpty()) {
                removeReasons = pageInfo.getRemoveReasons();
            }
            List<WidgetInfo> wisList  = pageInfo.getRecoWidgetList();
            if (wisList == null || wisList.isEmpty()) {
                LogUtil.info(TAG, "filterData widgetList is null or empty. pageId:"
                        + pageInfo.getPageId());
                continue;
            }
            // Set before filtering, so a page whose widgets are all removed for lack of icons
            // still sets the flag.
            mIsNeedRequestYoYo = true;
            Iterator<WidgetInfo> wis = wisList.iterator();
            while (wis.hasNext()) {
                WidgetInfo info = wis.next();
                byte[] bytesIcon = info.getIconBytes();
                if (bytesIcon == null || bytesIcon.length == 0) {
                    // Removal goes through the iterator so the list can shrink while being walked.
                    wis.remove();
                    LogUtil.info(TAG, "filterData not find this icon. serviceId:"
                            + info.getServiceId());
                    continue;
                }
                ServiceInfo serviceInfo = info.getServiceInfo();
                if (serviceInfo == null) {
                    LogUtil.info(TAG, "filterData serviceInfo is null or empty. serviceId:"
                            + info.getServiceId());
                    // A widget with an icon but no serviceInfo is kept; it is just not retyped.
                    continue;
                }
                int widgetServiceId = info.getWidgetServiceId();
                if (widgetServiceId == -100
                        || widgetServiceId == -101
                        || widgetServiceId == -102) {
                    // Stored as a string so that handleCardEvent recognises it and sends it back
                    // as an integer service_id.
                    serviceInfo.setServiceType(String.valueOf(widgetServiceId));
                    LogUtil.info(TAG, "set serviceId to serviceType. serviceId:"
                            + info.getServiceId());
                }
            }
        }
        return result;
    }

    /**
     * Handles the JSON-string form by parsing it into a Response and filling icons from bundle
     * byte arrays keyed by serviceId. A parse failure, or no pages, yields an empty Response; the
     * cache and flag rules match filterData.
     */
    private Response getNewResponse(Bundle bundle, String result) {
        Response resultTmp = new Response();
        return JsonUtil.fromJsonToBean(result, Response.class)
                .map(res -> {
                    List<PageInfo> pages = res.getResult();
                    if (pages == null || pages.isEmpty()) {
                        LogUtil.info(TAG, "getNewResponse pages is null or empty");
                        return resultTmp;
                    }
                    for (PageInfo page : pages) {
                        if (page.getRemoveReasons() != null
                                && !page.getRemoveReasons().isEmpty()) {
                            removeReasons = page.getRemoveReasons();
                        }
                        List<WidgetInfo> wisList  = page.getRecoWidgetList();
                        if (wisList == null || wisList.isEmpty()) {
                            LogUtil.info(TAG, "getNewResponse widgetList is null or empty."
                                    + " pageId:" + page.getPageId());
                            continue;
                        }
                        mIsNeedRequestYoYo = true;
                        Iterator<WidgetInfo> wis = wisList.iterator();
                        while (wis.hasNext()) {
                            WidgetInfo wf = wis.next();
                            // For a stacked card, only the inner cards are checked and removed;
                            // the outer widget stays even if every inner card is dropped.
                            List<WidgetInfo> stackingCardList = wf.getMultiCardInfo();
                            if (stackingCardList == null || stackingCardList.isEmpty()) {
                                setServiceIconByte(bundle, wis, wf);
                                continue;
                            }
                            Iterator<WidgetInfo> ite = stackingCardList.iterator();
                            while (ite.hasNext()) {
                                WidgetInfo stackingCard = ite.next();
                                setServiceIconByte(bundle, ite, stackingCard);
                            }
                        }
                    }
                    return res;
        }).orElse(resultTmp);
    }

    /**
     * Looks up the icon under the service id and the background under the id plus "_bg". A missing
     * or empty icon removes the card through the caller's iterator, which must currently point at
     * info; a missing background is stored as null.
     */
    private void setServiceIconByte(Bundle bundle, Iterator<WidgetInfo> wiItr, WidgetInfo info) {
            String serviceId = info.getServiceId();
            byte[] iconBytes = bundle.getByteArray(serviceId);
            if (iconBytes == null || iconBytes.length == 0) {
                wiItr.remove();
                LogUtil.error(TAG, " not find this icon. serviceId:" + serviceId);
                return;
            }
            // 设置icon图片到图标对象中
            info.setIconBytes(iconBytes);
            info.setIconBgBytes(bundle.getByteArray(serviceId + "_bg"));
    }

}
