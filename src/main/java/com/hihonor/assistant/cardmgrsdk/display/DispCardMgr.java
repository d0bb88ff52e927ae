/*
 * Keeps one shared instance that forwards card and recommendation requests from the caller app to
 * two content providers in the assistant package, using ContentProviderClient.call with a method
 * name and a Bundle, and turns the reply Bundles into CardInfo lists, CardsResponse,
 * RecommendResponse or int codes. init must run first, because it stores the Context and builds
 * the enable observer and settings helper that the request methods read. A typical request checks
 * things in this order: Context present, platform signature, the enable switch or the recommend
 * agreement, the arguments, and only then the provider call. Failures come back as a fixed
 * fallback value for each method instead of an exception. Change notification goes through a
 * broadcast receiver that registerCardChangeListener registers and unRegisterCardChangeListener
 * removes.
 */
package com.hihonor.assistant.cardmgrsdk.display;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.assistant.cardmgr.provider.CardAppReceiver;
import com.hihonor.assistant.cardmgrsdk.IDisplayCardChangeListener;
import com.hihonor.assistant.cardmgrsdk.model.CardInfo;
import com.hihonor.assistant.cardmgrsdk.model.CardsResponse;
import com.hihonor.assistant.cardmgrsdk.model.RecommendResponse;
import com.hihonor.assistant.cardmgrsdk.model.recommend.Response;
import com.hihonor.assistant.cardmgrsdk.model.recommend.ServiceInfo;
import com.hihonor.assistant.cardmgrsdk.utils.ClickPendingIntentHelper;

import app.common.AppJumpUtil;
import app.common.AssistantEnableObserver;
import app.common.CardUtil;
import app.common.LogUtil;
import app.common.SettingGlobalUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 卡片管理类
 */
@Deprecated
public class DispCardMgr {
    private static final String TAG = "CSM_DispCardMgr";

    /**
     * Null until init runs. Many public methods test it first and return their fallback value, so
     * a null here makes them return without contacting any provider.
     */
    private Context mContext;

    /**
     * Built in init. When its isEnabled() returns true, the card methods log that the switch is
     * closed and return their fallback value early.
     */
    private AssistantEnableObserver mAssistantEnableObserverVal;

    /**
     * Built in init. It is read for the recommend agreement state, the last recommend change time
     * and the recommend-changed flag. Only isOpenAgreement null-checks it. The other readers rely
     * on mContext being non-null, which means init has run and created this helper.
     */
    private SettingGlobalUtil mSettingGlobalUtil;

    /**
     * Set by initialObserver. unRegisterCardChangeListener unregisters it from the ContentResolver
     * when it is non-null and then resets it to null.
     */
    private ContentObserver mCardChangeObserver = null;

    /**
     * Non-null while a receiver is registered. registerCardChangeListener uses it as a flag and
     * refuses a second registration until unRegisterCardChangeListener clears it.
     */
    private CardAppReceiver mCardChangeReceiver = null;

    /**
     * notifyListeners forwards change events to this listener. unRegisterCardChangeListener sets
     * it back to null.
     */
    private IDisplayCardChangeListener mChangeListener;

    /**
     * The JVM initializes this holder class the first time getInstance reads HOLDER. Class
     * initialization runs once, so every caller gets the same DispCardMgr without explicit
     * locking.
     */
    public static final class InstanceHolder {
        private static final DispCardMgr HOLDER = new DispCardMgr();

        private InstanceHolder() {
        }
    }

    /**
     * Private, so getInstance is the only source of an instance. All state arrives later through
     * init.
     */
    private DispCardMgr() {
    }

    public static DispCardMgr getInstance() {
        return InstanceHolder.HOLDER;
    }

    /**
     * 初始化本类
     *
     * @param context Context
     */
    @Deprecated
    public void init(Context context) {
        // A null context is only logged. Execution continues, so mContext becomes null and both
        // helpers are still constructed with the null value. Later request methods then see
        // mContext == null and return early.
        if (context == null) {
            LogUtil.info(TAG, "CSM_DispCardMgr init context is null");
        }

        // A second call to init replaces the stored context and rebuilds both helpers, so their
        // earlier state is dropped.
        mContext = context;

        mAssistantEnableObserverVal = new AssistantEnableObserver(mContext);
        mSettingGlobalUtil = new SettingGlobalUtil(context);
    }

    /**
     * 推荐协议是否已开启
     *
     * @return 是否开启
     */
    public boolean isOpenAgreement() {
        // Returns false before init has created the settings helper. After that it returns
        // whatever the helper reports as the recommend state.
        return mSettingGlobalUtil != null && mSettingGlobalUtil.isRecommendStateOpen();
    }

    /**
     * 初始化contentObserver
     */
    private void initialObserver() {
        // With a null Handler, onChange is not posted to any Looper. It runs on the thread that
        // delivers the notification, so notifyListeners also runs there.
        mCardChangeObserver = new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, @Nullable Uri uri) {
                // Guards against a notification without a URI or path segments. Without this
                // check, the forEach below would dereference null.
                if (uri == null || uri.getPathSegments() == null) {
                    LogUtil.error(TAG, "receive notify from " + uri + " PathSegments "
                            + (uri == null ? "null" : uri.getPathSegments()));
                    return;
                }

                LogUtil.error(TAG, "receive notify from " + uri);
                // Each path segment equal to display_card_changed triggers one notification,
                // carrying the URI's package query parameter as the origin. For example, a URI
                // whose segments are cards and display_card_changed, with package set to an app
                // name, produces exactly one notifyListeners call with that name. If the segment
                // appears twice, the listener is called twice.
                uri.getPathSegments()
                        .forEach(seg -> {
                            if ("display_card_changed".equals(seg)) {
                                String packagename = uri
                                        .getQueryParameter("package");
                                notifyListeners(packagename);
                            }
                        });
            }
        };
    }

    /**
     * Reports whether the assistant package is installed, using PackageManager.getApplicationInfo
     * with no flags. A NameNotFoundException means it is absent and yields false. This uses
     * mContext directly, so the caller must already have checked mContext for null, as
     * getSortedLimitCardList does.
     */
    private boolean isYOYOExist() {
        PackageManager packageManager = mContext.getPackageManager();
        try {
            ApplicationInfo yoyoApp = packageManager.getApplicationInfo("com.hihonor.assistant", 0);
            LogUtil.error(TAG, "find yoyo info:" + yoyoApp);
            return yoyoApp != null;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.error(TAG, "cant find yoyo");
            return false;
        }
    }

    /**
     * Forwards a change to mChangeListener unless there is no listener, or unless the change came
     * from this app's own package, which is compared with mContext.getPackageName(). That way a
     * caller is not told about its own edits. The listener receives null for both arguments, so it
     * must fetch the new data itself.
     */
    private void notifyListeners(String callerPackage) {
        if (mChangeListener == null) {
            LogUtil.warn(TAG, "mChangeListener not null");
            return;
        }
        if (callerPackage.equals(mContext.getPackageName())) {
            LogUtil.warn(TAG, "this operate is from self no need notify");
            return;
        }

        mChangeListener.onChange(null, null);
    }

    /**
     * 注册变更监听
     *
     * @param changeListener 监听器
     * @return 注册结果
     */
    @Deprecated
    @SuppressLint("Recycle")
    public boolean registerCardChangeListener(IDisplayCardChangeListener changeListener) {
        // Locks on this, which is the same monitor as the synchronized
        // unRegisterCardChangeListener. A registration and an unregistration therefore cannot
        // interleave and leave mCardChangeReceiver half set.
        synchronized (this) {
            if (mContext == null) {
                LogUtil.warn(TAG, "registerCardChangeListener register should Call CardMgrSdk.init()"
                        + " first.");
                return false;
            }

            // Callers that fail CardUtil.isPlatformSigned get false before anything is registered.
            if (!CardUtil.isPlatformSigned(mContext)) {
                LogUtil.error(TAG, "checkAssistantPackage ERROR!");
                return false;
            }

            // When isEnabled() returns true, registration is refused and no receiver is created.
            boolean isEnabled = mAssistantEnableObserverVal.isEnabled();
            if (isEnabled) {
                LogUtil.error(TAG, "registerCardChangeListener card manger switch is closed");
                return false;
            }

            // Only the first registration creates a receiver. The receiver wraps the given
            // listener and is registered with CardAppReceiver's IntentFilter and a broadcast
            // permission, so only senders holding that permission can deliver to it. The null
            // scheduler means onReceive runs on the main thread.
            if (mCardChangeReceiver == null) {
                LogUtil.info(TAG, "registerCardChangeListener Display");
                mCardChangeReceiver = new CardAppReceiver(changeListener);
                mContext.registerReceiver(mCardChangeReceiver, CardAppReceiver.getIntentFilter(),
                        "com.hihonor.assistant.permission.DISPLAY_CARD", null);
            } else {
                // The receiver from the first call stays in place, and the listener passed now is
                // ignored. The caller must unregister first to swap listeners.
                LogUtil.warn(TAG, "CardChangeListener already register ");
                return false;
            }
        }
        // Reached only when a new receiver was registered inside the synchronized block.
        return true;
    }

    /**
     * 解除变更监听
     */
    @Deprecated
    public synchronized void unRegisterCardChangeListener() {
        // Undoes the registration in two parts: the broadcast receiver first, then the listener
        // and content observer. Without a context, nothing can be unregistered, so it returns
        // after logging.
        boolean isContext;
        isContext = mContext != null;
        if (!isContext) {
            LogUtil.error(TAG, "unRegister should Call CardMgrSdk.init() first.");
            return;
        }

        if (mCardChangeReceiver == null) {
            LogUtil.warn(TAG, "not register listener receiver");
        } else {
            LogUtil.info(TAG, "unregister receiver");
            // After unregistering, the field is reset to null so that a later
            // registerCardChangeListener is allowed to create a fresh receiver.
            mContext.unregisterReceiver(mCardChangeReceiver);
            mCardChangeReceiver = null;
        }

        ContentResolver resolver = mContext.getContentResolver();
        // If the resolver is missing, the method returns before clearing mChangeListener or the
        // observer. Those stay set, while the receiver above has already been removed.
        if (resolver == null) {
            LogUtil.warn(TAG, "unRegisterCardChangeListener ContentResolver invalid");
            return;
        }

        // The listener is cleared before the observer is removed, so a late onChange reaching
        // notifyListeners finds no listener and stops.
        mChangeListener = null;
        if (mCardChangeObserver != null) {
            LogUtil.info(TAG, "unregister contentObserver");
            resolver.unregisterContentObserver(mCardChangeObserver);
            mCardChangeObserver = null;
        } else {
            LogUtil.warn(TAG, "not register listener observer");
        }
    }

    /**
     * Common path for the recommend provider. It opens an unstable client, so the death of the
     * provider process does not take the caller down. It runs call(method, args, bundle) and
     * closes the client in finally on every path. A missing provider gives an empty Optional, and
     * a null reply Bundle also ends as empty because Optional.map turns a null result into empty.
     * Callers map empty to their fallback, usually 104.
     */
    private Optional<Bundle> acquireProviderClient(String method, String args, Bundle bundle) {
        return Optional
                .ofNullable(mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(
                                Uri.parse("content://com.hihonor.assistant.recommend")))
                .map(client -> {
                    Bundle result;
                    try {
                        LogUtil.info(TAG, "method:" + method + " args:" + args);
                        // The args string carries the caller's package name for getRecommendApps
                        // and unRecommendApp, and an empty string for the other methods.
                        result = client.call(method, args, bundle);
                    } catch (RemoteException e) {
                        LogUtil.error(TAG, "RemoteException method:" + method);
                        // A RemoteException is turned into a Bundle carrying resultCode 104.
                        // Callers then read 104 in the same way they would from a real provider
                        // reply.
                        result = new Bundle();
                        result.putInt("resultCode", 104);
                    } finally {
                        LogUtil.error(TAG, "ProviderClient closed");
                        // Closing in finally releases the provider reference even when call
                        // throws. Without it, each failed call would leak a client.
                        client.close();
                    }
                    return result;
                });
    }

    /**
     * 展示结果上报
     *
     * @param type   event type
     * @param index  服务ID
     * @param intent 跳转信息
     * @param info   服务信息
     * @return 结果码
     */
    @Deprecated
    public int handleCardEvent(String type, int index, String intent, ServiceInfo info) {
        // The four values travel to the provider under these fixed keys. The provider reads them
        // by name, so the strings must match on both sides.
        Bundle bundle = new Bundle();
        bundle.putString("event_type", type);
        bundle.putInt("service_id", index);
        bundle.putString("jump_info", intent);
        bundle.putParcelable("service_info", info);

        // 104 is returned when no provider is found or the reply Bundle is null. A reply without a
        // resultCode key reads as 0, the getInt default.
        return acquireProviderClient("handleCardEvent", "", bundle)
                .map(resultBundle -> {
                    int result = resultBundle.getInt("resultCode");
                    LogUtil.info(TAG, "handleCardEvent resultCode:" + result);
                    return result;
                })
                .orElse(104);
    }

    /**
     * 处理事件，to_card类型上报给助手，其他类型交由AppJumpUtil处理
     *
     * @param action 传入的事件类型
     */
    @Deprecated
    public void handleEvent(String action) {
        // Passes empty strings and zeros. For "to_card", these become the ServiceInfo fields and
        // the reported jump info. For any other action, only the action string is used.
        handleEvent(action, 0, "", "", "",
                "", "", 0, 0);
    }

    /**
     * 处理事件，to_card类型上报给助手，其他类型交由AppJumpUtil处理
     *
     * @param action      传入的事件类型
     * @param index       服务ID
     * @param url         服务卡的跳转信息
     * @param name        名称
     * @param serviceType 服务类型
     * @param serviceName 服务名称
     * @param city        城市
     * @param widgetType  卡片种类
     * @param cardSize    卡片大小
     */
    @Deprecated
    public void handleEvent(String action, int index, String url, String name, String serviceType,
            String serviceName, String city, int widgetType, int cardSize) {
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return;
        }

        // A "to_card" action is reported to the recommend provider through handleCardEvent, and
        // its result code is only logged. The handleCardEvent call sits inside the log string, so
        // the report happens while that message is built, and removing the log line would drop the
        // report.
        if ("to_card".equals(action)) {
            ServiceInfo info = new ServiceInfo();
            info.setServiceName(serviceName);
            info.setServiceType(serviceType);
            info.setName(name);
            info.setWidgetType(widgetType);
            info.setCardSize(cardSize);
            info.setCity(city);

            LogUtil.info(TAG, " send to yoyo type:" + action + " jumpInfo:"
                    + url + " result:" + handleCardEvent(action, index, url, info));
            return;
        }
        // Every other action, including null, goes to AppJumpUtil.launchAppByType together with
        // the stored context.
        AppJumpUtil.launchAppByType(mContext, action);
    }

    /**
     * 获取推荐应用信息
     * 强制请求、距上次请求超过5s或存在最新变更时重新获取，否则拦截本次请求
     *
     * @param packageName 自己的包名
     * @param allAppInfo  机器所有app-key
     * @return RecommendResult 请求结果
     */
    @Deprecated
    public RecommendResponse getRecommendApps(String packageName, ArrayList<String> allAppInfo,
            boolean isForceUpdate, long lastUpdateRecommendTime, boolean isFirst) {
        // Preset to 104. shouldInterceptor may overwrite this with 101 or 103 before blocking. The
        // same object is also the orElse fallback when the provider call yields nothing, so in
        // that case the caller sees 104.
        RecommendResponse responseEntity = new RecommendResponse();
        responseEntity.setResultCode(104);
        if (shouldInterceptor(responseEntity, packageName, isForceUpdate, lastUpdateRecommendTime)) {
            LogUtil.info(TAG, " interceptor this request resultCode:"
                    + responseEntity.getResultCode());
            return responseEntity;
        }
        Bundle bundle = new Bundle();
        // is_first, the full app-key list and the caller's last success time go to the provider,
        // along with the package name passed as the call's args string.
        bundle.putBoolean("is_first", isFirst);
        bundle.putStringArrayList("all_app_key", allAppInfo);
        bundle.putLong("last_recommend_success_time", lastUpdateRecommendTime);

        return acquireProviderClient("getRecommendApps",
                packageName, bundle)
                .map(result -> {
                    // The class loader must be set before getParcelable. Otherwise the Bundle
                    // cannot find the SDK's Response class while unmarshalling and would not
                    // return it as that type.
                    result.setClassLoader(Response.class.getClassLoader());
                    RecommendResponse responseBody = new RecommendResponse();
                    // A reply without a resultCode reads as 104, the same value used for the other
                    // failure paths.
                    int resultCode = result.getInt("resultCode", 104);
                    Parcelable response = result
                            .getParcelable("displayResult");
                    // An absent or wrongly typed displayResult returns a fresh RecommendResponse
                    // that has neither a result nor a code set here. In that case the provider's
                    // resultCode is discarded.
                    if (!(response instanceof Response)) {
                        LogUtil.info(TAG, "getRecommendApps parcelable fail");
                        return responseBody;
                    }

                    LogUtil.info(TAG, " resultCode:" + resultCode);
                    responseBody.setResult((Response) response);
                    responseBody.setResultCode(resultCode);
                    return responseBody;
                })
                .orElse(responseEntity);
    }

    /**
     * Returns true to block the request, and writes a reason code into response on two of the
     * blocking paths. Context, signature and empty-package failures leave the preset 104. A closed
     * agreement sets 101. A forced update, or a gap of more than 5000 ms since
     * lastUpdateRecommendTime, lets the request through. Inside 5000 ms, the request passes only
     * if a newer change time is stored or the settings report a change; otherwise the code becomes
     * 103.
     */
    private boolean shouldInterceptor(RecommendResponse response, String packageName,
            boolean isForceUpdate, long lastUpdateRecommendTime) {
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return true;
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return true;
        }

        if (TextUtils.isEmpty(packageName)) {
            LogUtil.error(TAG, "getRecommendApps should not be null or empty");
            return true;
        }

        // mContext being non-null here means init has run, and init always creates
        // mSettingGlobalUtil, so this call does not need its own null check.
        if (!mSettingGlobalUtil.isRecommendStateOpen()) {
            LogUtil.error(TAG, "yoyo agreement closed.");
            response.setResultCode(101);
            return true;
        }

        if (isForceUpdate) {
            LogUtil.info(TAG, " forceRequest:true");
            return false;
        }

        // Math.abs lets through a lastUpdateRecommendTime lying more than 5000 ms in the future as
        // well as in the past. For example, if the last update was 7000 ms ago, the interval is
        // 7000 and the request passes. If it was 2000 ms ago, the interval is 2000 and the checks
        // continue below.
        long interval = System.currentTimeMillis() - lastUpdateRecommendTime;
        if (Math.abs(interval) > 5000L) {
            LogUtil.info(TAG, " forceRequest:false interval:" + interval + " intervalResult:true");
            return false;
        }

        long lastRecChangeTime = mSettingGlobalUtil.getRecommendChangeTime();

        // -1 marks that no change time is stored. A stored change newer than the caller's last
        // success, for example a change at T+3000 against a last success at T, forces a refresh
        // even inside the 5000 ms window.
        if (lastRecChangeTime != -1L
                && lastRecChangeTime > lastUpdateRecommendTime) {
            LogUtil.info(TAG, " lastChangeTime:" + lastRecChangeTime + " lastRecommendTime:"
                    + lastUpdateRecommendTime);
            return false;
        }
        boolean isRecommendChange = mSettingGlobalUtil.isRecommendChanged();
        LogUtil.info(TAG, " forceRequest: false interval:" + interval
                + " intervalResult:false isRecommendChange:" + isRecommendChange);

        // This is the last gate: no forced update, a recent request, and no newer change time. The
        // request is blocked with 103 unless the settings report a pending recommend change.
        if (!isRecommendChange) {
            response.setResultCode(103);
        }
        return !isRecommendChange;
    }

    /**
     * 主动取消推荐
     *
     * @param packageName 自己的包名
     * @return 结果码
     */
    @Deprecated
    public int unRecommendApp(String packageName) {
        // Runs the same context, signature and agreement gates as getRecommendApps, but without
        // the time throttling. Gate failures return 104, and a closed agreement returns 101.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return 104;
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return 104;
        }

        if (!mSettingGlobalUtil.isRecommendStateOpen()) {
            LogUtil.error(TAG, "yoyo agreement closed.");
            return 101;
        }

        // Bundle.EMPTY is sent because this request carries only the package name, which travels
        // as the call's args string.
        return acquireProviderClient("unRecommendApp",
                packageName, Bundle.EMPTY)
                .map(resultBundle -> {
                    // A reply that lacks resultCode reads as 0. A missing provider or a null reply
                    // gives 104 through orElse.
                    int result = resultBundle.getInt("resultCode");
                    LogUtil.error(TAG, "unRecommendApp resultCode:" + result);
                    return result;
                })
                .orElse(104);
    }

    /**
     * 主动变更推荐
     *
     * @param state 推荐状态
     * @return 结果码
     */
    @Deprecated
    public int sendRecommendState(boolean state) {
        // Uses the same gates and codes as unRecommendApp: 104 for a missing context or a failed
        // signature check, and 101 when the agreement is closed.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return 104;
        }
        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return 104;
        }
        if (!mSettingGlobalUtil.isRecommendStateOpen()) {
            LogUtil.error(TAG, "yoyo agreement closed.");
            return 101;
        }

        Bundle bundle = new Bundle();
        // The requested state is the only payload, under the key "state". args is an empty string
        // because no package name is sent.
        bundle.putBoolean("state", state);

        return acquireProviderClient("recommendStateChange",
                "", bundle)
                .map(result -> {
                    int resultCode = result.getInt("resultCode");
                    LogUtil.error(TAG, "sendRecommendState resultCode:" + resultCode);
                    return resultCode;
                })
                .orElse(104);
    }

    /**
     * 查询尾部卡片列表
     *
     * @param limit 未使用
     * @return 卡片列表
     */
    @Deprecated
    @SuppressLint("Recycle")
    public Optional<List<CardInfo>> getBoardCardList(int limit) {
        // limit is never sent to the provider, which decides the list contents on its own. Gate
        // failures return Optional.empty().
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return Optional.empty();
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return Optional.empty();
        }

        boolean isEnabled = mAssistantEnableObserverVal.isEnabled();
        if (isEnabled) {
            LogUtil.error(TAG, "get board card manger switch is closed");
            return Optional.empty();
        }

        List<CardInfo> resultInfoList = new ArrayList<>();

        // try-with-resources closes the client on every exit. A null client is allowed here
        // because a null resource is simply not closed, and the check below handles it.
        try (ContentProviderClient client =
                mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(
                                Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (client == null) {
                LogUtil.error(TAG, "no such provider");
                return Optional.empty();
            }

            Bundle resultBundle = client.call(
                    "getBoardLimitCardList",
                    "",
                    new Bundle());
            if (resultBundle == null) {
                LogUtil.error(TAG, "resultBundle is null");
                // A null reply, a missing list or a RemoteException still give a present Optional
                // holding an empty list. Only gate failures give Optional.empty(), so callers can
                // tell "not allowed" apart from "nothing returned".
                return Optional.of(resultInfoList);
            }

            // The class loader lets the Bundle unmarshal the SDK's CardInfo parcelables. Without
            // it, reading the list could fail to resolve the class.
            resultBundle.setClassLoader(CardInfo.class.getClassLoader());
            ArrayList<CardInfo> cardInfos =
                    resultBundle.getParcelableArrayList("cardStackReqResult");
            if (cardInfos == null) {
                LogUtil.error(TAG, "result CardInfoList is null.");
                return Optional.of(resultInfoList);
            }
            return Optional.of(cardInfos);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "provider call exception");
            return Optional.of(resultInfoList);
        }
    }

    /**
     * 获取排序后的限定数量卡片
     *
     * @param limit 指定展示卡片个数
     * @param method 调用方法
     * @return 卡片响应实体
     */
    @Deprecated
    @SuppressLint("Recycle")
    public Optional<CardsResponse> getSortedLimitCardList(ArrayList<CardInfo> cardInfoList,
            int limit, String size, ArrayList<String> extras, String method) {
        // Shared body of the sorted getBoardCardList overloads. The method argument picks the
        // provider method, so the same request shape serves both the exclusive and the plain sort.
        // Returns Optional.empty() for most failures, which getBoardCardList treats as a signal to
        // retry.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return Optional.empty();
        }

        // Checked before the signature check. When the assistant package is absent, the result is
        // a present response built with false and an empty list, with cardListChange set to true,
        // rather than an empty Optional.
        if (!isYOYOExist()) {
            CardsResponse responseEntity = new CardsResponse(false, new ArrayList<>());
            responseEntity.setCardListChange(true);
            return Optional.of(responseEntity);
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return Optional.empty();
        }

        // When isEnabled() is true, a caller list of zero or one card, or null, yields
        // Optional.empty(). A longer list yields a present CardsResponse built with true and an
        // empty list.
        boolean isEnabled = mAssistantEnableObserverVal.isEnabled();
        if (isEnabled) {
            LogUtil.error(TAG, "get board card manger switch is closed");
            if (cardInfoList == null || cardInfoList.size() <= 1) {
                return Optional.empty();
            }
            LogUtil.info(TAG, "originals size" + cardInfoList.size());
            return Optional.of(new CardsResponse(true, new ArrayList<>()));
        }

        try (ContentProviderClient client =
                mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(
                                Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (client == null) {
                LogUtil.error(TAG, "no such provider");
                return Optional.empty();
            }

            // Limit and size are always sent. The widget list is added only when extras is
            // non-null. The caller's list goes through CardUtil.cloneCardList before being put in
            // the Bundle.
            Bundle bundle = new Bundle();
            bundle.putInt("cardStackReqArgLimit", limit);
            bundle.putString("cardStackReqCardSize", size);
            if (extras != null) {
                bundle.putStringArrayList("cardStackReqWidgetList", extras);
            }
            bundle.putParcelableArrayList("cardStackReqArgList",
                    CardUtil.cloneCardList(cardInfoList));

            Bundle resultBundle = client.call(method, "", bundle);
            if (resultBundle == null) {
                LogUtil.error(TAG, "resultBundle is null");
                return Optional.empty();
            }

            // The class loader must be set before getParcelable, so that CardsResponse and the
            // CardInfo objects inside it can be unmarshalled.
            resultBundle.setClassLoader(CardsResponse.class.getClassLoader());
            CardsResponse cardsResponse = resultBundle.getParcelable(
                    "cardStackReqResult");

            // Click intents come back in a separate list. When present,
            // ClickPendingIntentHelper.fillClickIntentForCard attaches them to the returned cards
            // using mContext.
            ArrayList<Intent> pendingIntents = resultBundle.getParcelableArrayList(
                    "cardStackReqClickPendingIntents");
            // A missing response gives Optional.empty(). Through getBoardCardList, this makes the
            // exclusive request fall back to the plain one.
            if (cardsResponse == null) {
                LogUtil.error(TAG, "result CardInfoList is null.");
                return Optional.empty();
            }
            if (pendingIntents != null) {
                List<CardInfo> cardInfos = cardsResponse.getCardInfoList();
                ClickPendingIntentHelper.fillClickIntentForCard(mContext, cardInfos, pendingIntents);
            }
            return Optional.of(cardsResponse);
        } catch (RemoteException e) {
            LogUtil.error(TAG, "provider call exception");
            return Optional.empty();
        }
    }

    /**
     * 操作卡片
     *
     * @param operateType 操作类型
     * @param cardInfo    卡片信息
     * @return 是否成功
     */
    @Deprecated
    @SuppressLint("Recycle")
    public boolean operateCard(int operateType, CardInfo cardInfo) {
        // Gates run in this order: context, signature, enable switch, then a non-null cardInfo.
        // Each failure returns false without contacting the provider.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return false;
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return false;
        }

        boolean isEnabled = mAssistantEnableObserverVal.isEnabled();
        if (isEnabled) {
            LogUtil.error(TAG, " card manger switch is closed");
            return false;
        }

        if (cardInfo == null) {
            LogUtil.error(TAG, "cardInfo should not be null");
            return false;
        }

        try (ContentProviderClient client =
                mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(
                                Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (client == null) {
                return false;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("operateTypeArg", operateType);
            // The card is passed through CardUtil.copyCardInfo before being sent, alongside the
            // caller's operateType under operateTypeArg.
            bundle.putParcelable("cardStackReqArg", CardUtil.copyCardInfo(cardInfo));

            Bundle resultBundle = client.call(
                    "operateCard",
                    "",
                    bundle);
            if (resultBundle == null) {
                LogUtil.error(TAG, "resultBundle is null");
                return false;
            }

            // A reply that lacks the boolean counts as failure, because false is the getBoolean
            // default.
            return resultBundle.getBoolean("cardStackReqResult", false);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "getCardInfos IllegalArgumentException");
        } catch (RemoteException e) {
            LogUtil.error(TAG, "getCardInfos RemoteException");
        }
        return false;
    }

    /**
     * 查询指定个数的卡片
     *
     * @param limit 指定展示卡片个数
     * @return 卡片列表
     */
    @Deprecated
    @SuppressLint("Recycle")
    public List<CardInfo> getCardInfos(int limit) {
        // Fixes the size to "normal" and sends no widget list. It shares the list-returning
        // overload's fallback of an empty list.
        return getCardInfos(limit, "normal", null);
    }

    /**
     * 查询指定个数和尺寸的卡片
     *
     * @param limit 指定展示卡片个数
     * @param size  卡片尺寸
     * @return 卡片列表
     */
    @Deprecated
    public List<CardInfo> getCardInfos(int limit, String size) {
        return getCardInfos(limit, size, null);
    }

    /**
     * 查询排序后的卡片
     *
     * @param cardInfoList 上次卡片顺序列表
     * @param limit        展示卡片个数
     * @return 卡片响应实体
     */
    @Deprecated
    public CardsResponse getCardInfos(List<CardInfo> cardInfoList, int limit) {
        // Fixes the size to "normal" and sends no module list, returning the CardsResponse
        // overload's result unchanged.
        return getCardInfos(cardInfoList, limit, "normal");
    }

    /**
     * 查询当前尾部卡片配置, 可获取指定尺寸的排序卡片
     *
     * @param cardInfoList 上次卡片顺序列表
     * @param limit        展示卡片个数
     * @param size         卡片尺寸
     * @return null表示异常
     */
    @Deprecated
    public CardsResponse getCardInfos(List<CardInfo> cardInfoList, int limit, String size) {
        return getCardInfos(cardInfoList, limit, size, null);
    }

    /**
     * 查询当前尾部卡片配置, 可获取指定尺寸的排序卡片
     *
     * @param cardInfoList 上次卡片顺序列表
     * @param limit        展示卡片个数
     * @param size         卡片尺寸
     * @param modules      卡片列表配置
     * @return null表示异常
     */
    @Deprecated
    public CardsResponse getCardInfos(List<CardInfo> cardInfoList, int limit, String size,
                                      ArrayList<String> modules) {
        // Returns null only for a missing context or a failed signature check. Every later failure
        // returns responseEntity, built with false and an empty list, so callers must handle both
        // null and this empty response.
        if (mContext == null) {
            LogUtil.error(TAG, " init  context is null");
            return null;
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return null;
        }

        CardsResponse responseEntity = new CardsResponse(false, new ArrayList<>());
        boolean isEnabled = mAssistantEnableObserverVal.isEnabled();

        // When isEnabled() is true, the result is responseEntity either way. If the caller passed
        // more than one card, cardListChange is also set to true. For example, a list of three
        // cards gets the flag, and a list of one card does not.
        if (isEnabled) {
            LogUtil.error(TAG, "card manger switch is closed");
            if (cardInfoList == null || cardInfoList.size() <= 1) {
                return responseEntity;
            }
            LogUtil.info(TAG, "originals size" + cardInfoList.size());
            responseEntity.setCardListChange(true);
            return responseEntity;
        }

        // Checked after the enable switch, so a closed switch with limit 0 still follows the
        // switch branch above.
        if (limit <= 0) {
            LogUtil.error(TAG, "limit should larger than 0");
            return responseEntity;
        }

        try (ContentProviderClient client =
                mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(
                                Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (client == null) {
                return responseEntity;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("cardStackReqArgLimit", limit);
            bundle.putString("cardStackReqCardSize", size);
            if (modules != null) {
                bundle.putStringArrayList("cardStackReqWidgetList", modules);
            }
            // The caller's previous order goes through CardUtil.cloneCardList under
            // cardStackReqArgList. The provider method here is fixed to
            // getCardListByOriginalCards.
            bundle.putParcelableArrayList("cardStackReqArgList",
                    CardUtil.cloneCardList(cardInfoList));

            Bundle resultBundle = client.call(
                    "getCardListByOriginalCards",
                    "",
                    bundle);
            if (resultBundle == null) {
                return responseEntity;
            }

            resultBundle.setClassLoader(CardsResponse.class.getClassLoader());
            CardsResponse cardResult = resultBundle.getParcelable(
                    "cardStackReqResult");
            ArrayList<Intent> pendingIntents = resultBundle.getParcelableArrayList(
                    "cardStackReqClickPendingIntents");
            if (cardResult == null) {
                LogUtil.error(TAG, "cardResult is null");
                return responseEntity;
            }

            // Click intents are attached only when the provider sent them. The cards keep whatever
            // the provider supplied otherwise.
            if (pendingIntents != null) {
                List<CardInfo> cardInfos = cardResult.getCardInfoList();
                ClickPendingIntentHelper.fillClickIntentForCard(mContext, cardInfos, pendingIntents);
            }

            return cardResult;
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "getCardInfos IllegalArgumentException");
        } catch (RemoteException e) {
            LogUtil.error(TAG, "getCardInfos RemoteException");
        }
        // Reached after an IllegalArgumentException or RemoteException. The caller gets the empty
        // response instead of an exception.
        return responseEntity;
    }

    /**
     * 排序优先 最大卡片个数
     *
     * @param cardInfoList 请求的卡片顺序列表
     * @param limit        最大卡片个数
     * @return 卡片响应实体
     */
    @Deprecated
    public Optional<CardsResponse> getBoardCardList(ArrayList<CardInfo> cardInfoList, int limit) {
        // Makes a single attempt using the plain sorted method, size "normal" and no extras, with
        // no fallback.
        return getSortedLimitCardList(
                cardInfoList,
                limit,
                "normal",
                null,
                "getSortedLimitCardList");
    }

    /**
     * 排序优先 最大卡片个数，排除指定卡片的请求无结果时退回普通排序请求
     *
     * @param cardInfoList        请求的卡片顺序列表
     * @param limit               最大卡片个数
     * @param size                卡片尺寸
     * @param excludedWidgetCodes 排除的卡片
     * @return 卡片响应实体
     */
    @Deprecated
    public Optional<CardsResponse> getBoardCardList(ArrayList<CardInfo> cardInfoList, int limit,
            String size, ArrayList<String> excludedWidgetCodes) {
        // The exclusive request goes first. Any empty Optional repeats the request with the plain
        // method and the same arguments, including empties caused by a missing context or a failed
        // signature check, which then fail the same way again. A present result, even one with an
        // empty card list, is returned as is.
        Optional<CardsResponse> response = getSortedLimitCardList(
                cardInfoList,
                limit,
                size,
                excludedWidgetCodes,
                "getSortedLimitCardListWithExclusive");

        if (response.isPresent()) {
            return response;
        }

        return getSortedLimitCardList(cardInfoList, limit, size, excludedWidgetCodes,
                "getSortedLimitCardList");
    }

    /**
     * 移除卡片栈
     *
     * @return 是否成功
     */
    @Deprecated
    public boolean removeCardStack() {
        // Uses the same gate order and false fallback as operateCard, but needs no card argument.
        if (mContext == null) {
            LogUtil.error(TAG, "removeCardStack should Call CardMgrSdk.init() first.");
            return false;
        }
        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return false;
        }

        boolean isEnabled = mAssistantEnableObserverVal.isEnabled();
        if (isEnabled) {
            LogUtil.error(TAG, " card manger switch is closed");
            return false;
        }

        try (ContentProviderClient client =
                mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(
                                Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (client == null) {
                return false;
            }

            Bundle bundle = new Bundle();
            // The fixed value 4 is sent under operateTypeArg, the same key operateCard uses for
            // its caller-chosen type.
            bundle.putInt("operateTypeArg",
                    4);

            Bundle resultBundle = client.call(
                    "removeCardStack",
                    "",
                    bundle);
            if (resultBundle == null) {
                LogUtil.error(TAG, "resultBundle is null");
                return false;
            }

            return resultBundle.getBoolean("cardStackReqResult", false);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "removeCardStack IllegalArgumentException");
        } catch (RemoteException e) {
            LogUtil.error(TAG, "removeCardStack RemoteException");
        }
        return false;
    }

    /**
     * 主动上报卡片失败信息
     *
     * @param failCardInfoList 失败卡片列表
     * @return 上报结果
     */
    @Deprecated
    @SuppressLint("Recycle")
    public boolean reportFailCards(List<CardInfo> failCardInfoList) {
        // After the context, signature and switch gates, an empty or null list is rejected
        // locally, so the provider never receives an empty report.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return false;
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return false;
        }

        boolean isEnabled = mAssistantEnableObserverVal.isEnabled();
        if (isEnabled) {
            LogUtil.error(TAG, " card manger switch is closed");
            return false;
        }

        if (failCardInfoList == null || failCardInfoList.isEmpty()) {
            LogUtil.error(TAG, "failCardInfoList should not be null or empty");
            return false;
        }

        try (ContentProviderClient client =
                mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(
                                Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (client == null) {
                return false;
            }

            Bundle bundle = new Bundle();
            // The failed cards go through CardUtil.cloneCardList into an ArrayList, because
            // putParcelableArrayList requires an ArrayList rather than any List.
            ArrayList<CardInfo> origins = CardUtil.cloneCardList(failCardInfoList);
            bundle.putParcelableArrayList("cardStackReqArgList", origins);

            Bundle resultBundle = client.call("onFailCards",
                    "",
                    bundle);
            if (resultBundle == null) {
                LogUtil.error(TAG, "resultBundle is null");
                return false;
            }

            // A reply without the boolean counts as failure, returning false.
            return resultBundle.getBoolean("cardStackReqResult", false);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "reportFailCards IllegalArgumentException");
        } catch (RemoteException e) {
            LogUtil.error(TAG, "reportFailCards RemoteException");
        }
        return false;
    }

    /**
     * 主动上报卡片曝光数据信息
     *
     * @param cardInfoList 曝光卡片列表
     * @return 结果码
     */
    @Deprecated
    public int updateCardsExpose(List<CardInfo> cardInfoList) {
        // Uses two fallback codes: gate failures and empty input return 0, while provider problems
        // return 102. Callers can use this to tell whether a request was attempted at all.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return 0;
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return 0;
        }

        boolean isEnabled = mAssistantEnableObserverVal.isEnabled();
        if (isEnabled) {
            LogUtil.error(TAG, " card manger switch is closed");
            return 0;
        }

        if (cardInfoList == null || cardInfoList.isEmpty()) {
            LogUtil.error(TAG, "cardInfoList should not be null or empty");
            return 0;
        }

        try (ContentProviderClient client =
                mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(
                                Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            // A missing provider returns 102. This differs from the 0 used by the local checks
            // above.
            if (client == null) {
                return 102;
            }

            Bundle bundle = new Bundle();
            ArrayList<CardInfo> origins = CardUtil.cloneCardList(cardInfoList);
            bundle.putParcelableArrayList("cardStackReqArgList", origins);

            Bundle resultBundle = client.call("updateCardsExpose",
                    "",
                    bundle);
            if (resultBundle == null) {
                LogUtil.error(TAG, "resultBundle is null");
                return 102;
            }

            // Unlike the boolean methods, the result here is an int read from cardStackReqResult,
            // with 102 when the key is absent.
            return resultBundle.getInt("cardStackReqResult",
                    102);
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "removeCardStack IllegalArgumentException");
        } catch (RemoteException e) {
            LogUtil.error(TAG, "removeCardStack RemoteException");
        }

        return 102;
    }

    /**
     * 获取卡片信息
     *
     * @return 卡片内容列表
     */
    public List<CardInfo> getCardInfos() {
        // Returns null when the context, signature or switch gate fails. For provider-side
        // problems it returns an empty list, so a null result means the request was never sent.
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return null;
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return null;
        }

        boolean isEnabled = mAssistantEnableObserverVal.isEnabled();
        if (isEnabled) {
            LogUtil.error(TAG, " card manger switch is closed");
            return null;
        }

        List<CardInfo> resultInfoList = new ArrayList<>();

        try (ContentProviderClient client =
                mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(
                                Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (client == null) {
                return resultInfoList;
            }

            // Asks getCardList for the whole list, sending an empty Bundle because this request
            // carries no limit or size.
            Bundle resultBundle =
                    client.call("getCardList", "", new Bundle());
            if (resultBundle == null) {
                LogUtil.error(TAG, "resultBundle is null.");
                return resultInfoList;
            }
            // The class loader lets the Bundle resolve CardInfo while unmarshalling the returned
            // list.
            resultBundle.setClassLoader(CardInfo.class.getClassLoader());
            ArrayList<CardInfo> cardInfos =
                    resultBundle.getParcelableArrayList("cardStackReqResult");
            if (cardInfos == null) {
                LogUtil.error(TAG, "result CardInfoList is null.");
                return resultInfoList;
            }
            return cardInfos;
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "getCardInfos IllegalArgumentException");
        } catch (RemoteException e) {
            LogUtil.error(TAG, "getCardInfos RemoteException");
        }
        return resultInfoList;
    }

    /**
     * 指定最大卡片个数
     *
     * @param limit   指定展示卡片个数
     * @param size    卡片尺寸
     * @param modules 卡片列表配置
     * @return cardInfoList
     */
    @Deprecated
    @SuppressLint("Recycle")
    public List<CardInfo> getCardInfos(int limit, String size, ArrayList<String> modules) {
        // The same empty ArrayList is the fallback for every failure. Unlike the no-argument
        // getCardInfos, this overload does not return null from its own checks.
        ArrayList<CardInfo> resultInfoList = new ArrayList<>();
        if (mContext == null) {
            LogUtil.error(TAG, "context is null, should call init first.");
            return resultInfoList;
        }

        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return resultInfoList;
        }

        boolean isEnabled = mAssistantEnableObserverVal.isEnabled();
        if (isEnabled) {
            LogUtil.error(TAG, " card manger switch is closed");
            return resultInfoList;
        }

        // A limit of zero or below is rejected locally before any provider call is made.
        if (limit <= 0) {
            LogUtil.error(TAG, "limit should larger than 0");
            return resultInfoList;
        }

        try (ContentProviderClient client =
                mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(
                                Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (client == null) {
                return resultInfoList;
            }

            Bundle bundle = new Bundle();
            bundle.putInt("cardStackReqArgLimit", limit);
            bundle.putString("cardStackReqCardSize", size);
            // The module list is optional. When it is null, the key is left out and only the limit
            // and size are sent to getLimitCardList.
            if (modules != null) {
                bundle.putStringArrayList("cardStackReqWidgetList", modules);
            }

            Bundle resultBundle =
                    client.call("getLimitCardList", "", bundle);
            if (resultBundle == null) {
                LogUtil.error(TAG, "resultBundle is null");
                return resultInfoList;
            }
            resultBundle.setClassLoader(CardInfo.class.getClassLoader());
            ArrayList<CardInfo> cardInfos =
                    resultBundle.getParcelableArrayList("cardStackReqResult");
            if (cardInfos == null) {
                LogUtil.error(TAG, "result CardInfoList is null.");
                return resultInfoList;
            }

            return cardInfos;
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "getCardInfos IllegalArgumentException");
        } catch (RemoteException e) {
            LogUtil.error(TAG, "getCardInfos RemoteException");
        }
        return resultInfoList;
    }

    /**
     * 获取展示服务版本号
     *
     * @return 版本号
     */
    public int getSdkVersion() {
        // Checks only the platform signature, not mContext, before opening the display-card
        // provider.
        if (!CardUtil.isPlatformSigned(mContext)) {
            LogUtil.error(TAG, "checkAssistantPackage ERROR!");
            return 0;
        }

        // Stays 0 when the provider is missing, the reply is null, the key is absent, or any of
        // the three caught exceptions occurs. A 0 result therefore cannot be told apart from a
        // provider that reports 0.
        int resultCode = 0;
        try (ContentProviderClient client =
                mContext.getContentResolver()
                        .acquireUnstableContentProviderClient(
                                Uri.parse("content://com.hihonor.assistant.displaycard"))) {
            if (client != null) {
                // Extras are null here. The version comes back under resultCode, not under a
                // separate version key.
                Bundle resultBundle =
                        client.call("getDisplayVersion",
                                "",
                                null);
                if (resultBundle != null) {
                    resultCode = resultBundle.getInt("resultCode", 0);
                }
            }
        } catch (IllegalArgumentException e) {
            LogUtil.error(TAG, "getSdkVersion IllegalArgumentException");
        } catch (RemoteException e) {
            LogUtil.error(TAG, "getSdkVersion RemoteException");
        } catch (BadParcelableException e) {
            LogUtil.error(TAG, "getSdkVersion BadParcelableException");
        }
        return resultCode;
    }
}
