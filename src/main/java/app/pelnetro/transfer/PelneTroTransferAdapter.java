/*
 * Connects the map app's car-transfer service on the phone to a remote device session. Awareness
 * fences, package events and session callbacks decide when to bind or release the map service.
 * Each successful transfer result then either shows a single floating ball or, after the ball is
 * clicked, is packed into an AppData packet and sent through DataFusionMgr. Replies from the
 * remote side come back through the data listener and become toasts and reports. All callbacks
 * share state through the singleton's public fields, with mIsBindService gating most paths; init
 * must run before fences and package events can act, and clean undoes it.
 */
package app.pelnetro.transfer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.autonavi.minimap.sdk.base.connector.OnAMapServiceStateChangedListener;
import com.autonavi.minimap.sdk.car.transfer.api.OnCarTransferPageExistStateChangedListener;
import com.autonavi.minimap.sdk.car.transfer.api.OnReceiveTransferDataListener;
import com.autonavi.minimap.sdk.car.transfer.constant.AMapCarTransferDataErrorCode;
import com.autonavi.minimap.sdk.car.transfer.constant.AMapCarTransferRequestType;
import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.datareport.smartcabin.DfxReporter;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.R;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.SessionStateListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.awareness.AwarenessFenceManager;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.bridge.EvroBexResult;
import app.devicemgr.HonorAutoDeviceManager;
import app.errors.AppException;
import app.floatball.FloatBallTexts;
import app.packagestatus.PackageStatusManager;
import app.service.ServiceProxyManager;
import app.ui.common.CommonUtils;
import datareport2.SmartCabinDataReporter;
import floatball.FloatBallManager;

public class PelneTroTransferAdapter {

    private static final String TAG = "AMapNaviTransferAdapter: ";

    public static volatile PelneTroTransferAdapter sInstance;

    /**
     * Delay between releasing the old SDK binding and binding again in startMapService.
     */
    private static final long DELAY_TIME_MS = 200;

    /**
     * Package that every fence, package-status and start-app callback filters on.
     */
    private static final String MINI_MAP_PKG = "com.autonavi.minimap";
    /**
     * Activity name that the top activity on display 0 must match before a ball is shown or a page
     * change is handled.
     */
    private static final String ACTIVITY_NAME = "com.autonavi.map.activity.SplashActivity";
    /**
     * JSON key that parsePackageName reads from start-app messages.
     */
    private static final String PACKAGE = "packageName";

    public OnReceiveTransferDataListener mTransferListener;
    public OnCarTransferPageExistStateChangedListener mPageExistListener;
    public OnAMapServiceStateChangedListener mSessionListener;
    public Context mContext;
    /**
     * Set by onFloatBallClicked and reset by the next transfer result that reaches the send
     * branch, so exactly one result is sent per click; while false, results only show the ball.
     */
    public boolean mIsNeedSendData = false;
    /**
     * Id returned by createBall; null means no ball exists, and every path that destroys the ball
     * resets it so the next result creates a fresh one.
     */
    public String mFloatBallId;
    /**
     * Set only in onServiceBind; cleared on unbind, auth error, package removal or update, and
     * clean.
     */
    public boolean mIsBindService = false;
    /**
     * Lets init register listeners and fences once until clean resets it.
     */
    public boolean mIsInit = false;
    /**
     * Lets handleMapTransferData show the ball again for a repeated result after the ball was
     * hidden or destroyed.
     */
    public boolean mIsBallShown;
    // 上次的跳转类型
    public String mLastTransferType;
    // 上次的跳转结果
    public String mLastTransferData;
    public DeviceResponseCallback mResponseCallback;
    public RemoteAppDataListener mRemoteAppDataListener;
    public SessionStateListener mSessionStateListener;
    /**
     * Makes repeated activity-fence gains start the service or request data only once, until the
     * fence is lost or the service goes away.
     */
    public boolean mIsActivityFenceGained = false;
    public AwarenessFenceManager.AwarenessFenceListener mFocusFenceListener;
    public AwarenessFenceManager.AwarenessFenceListener mActivityFenceListener;
    public PackageStatusListener mPackageStatusListener;
    /**
     * Written only in onSessionClosed, so the code from the latest close decides whether
     * onSessionOpened requests data.
     */
    public int mSessionErrorCode = 0;

    /**
     * Builds every listener once, so init registers the same instances that clean later removes.
     */
    public PelneTroTransferAdapter() {
        mTransferListener = this::handleTransferData;
        mPageExistListener = this::handlePageExistChanged;
        mSessionListener = new OnAMapServiceStateChangedListener() {
            @Override
            public void onServiceBind() {
                // Callbacks are registered before startTransfer so no result is missed, and
                // readiness is queried once so a page that is already open is handled without
                // waiting for a change event.
                try {
                    LogUtil.i(TAG, "map service response: bind success");
                    mIsBindService = true;
                    ServiceProxyManager.getInstance().getServiceAPI().setEvroBexCallback(mTransferListener);
                    ServiceProxyManager.getInstance().getServiceAPI().setOnEvroBexPageExistStateChangedListener(mPageExistListener);
                    ServiceProxyManager.getInstance().getServiceAPI().startTransfer();
                    boolean isPageExist = ServiceProxyManager.getInstance().getServiceAPI().isEvroBexReady();
                    LogUtil.i(TAG, "isEvroBexPageExist: " + isPageExist);
                    // Works only because mIsBindService was set above; otherwise
                    // handlePageExistChanged returns at once.
                    handlePageExistChanged(isPageExist);
                } catch (AppException e) {
                    LogUtil.e(TAG, "bind navi service has AMapServiceNotBindException");
                } catch (RemoteException e) {
                    LogUtil.e(TAG, "bind navi service has RemoteException");
                }
            }

            @Override
            public void onServiceBindAuthError() {
                LogUtil.i(TAG, "map service response: bind auth error");
                // After an auth error, transfer is stopped and the ball is removed, just as on
                // unbind.
                mIsBindService = false;
                try {
                    ServiceProxyManager.getInstance().getServiceAPI().stopTransfer();
                } catch (AppException e) {
                    LogUtil.e(TAG, "naviDisConnected: AMapServiceNotBindException ex");
                } catch (RemoteException e) {
                    LogUtil.e(TAG, "naviDisConnected: RemoteException");
                }
                FloatBallManager.getInstance().destroyBall(mFloatBallId);
                mFloatBallId = null;
                mIsBallShown = false;
            }

            @Override
            public void onServiceUnBind() {
                LogUtil.i(TAG, "map service unBind");
                mIsBindService = false;
                FloatBallManager.getInstance().destroyBall(mFloatBallId);
                mIsBallShown = false;
                mFloatBallId = null;
                // Clearing this lets the next activity-fence gain start the service again.
                mIsActivityFenceGained = false;
            }
        };
        mResponseCallback = new DeviceResponseCallback() {
            @Override
            public void onFail(int reqId, int errCode, String errMsg) {
                // Every session-level send failure is reported as an unknown error, whatever
                // errCode says.
                DfxReporter.getInstance().reportAmapTransferFail(DfxReporter.NaviTansferDataFailedEnum.CODE_UNKNOWN_ERROR.toNumber());
                LogUtil.i(TAG, "session fail response callback reqId:" + reqId + ",errCode:" + errCode + ",errMsg:" + errMsg);
            }

            @Override
            public void onSuccess(int reqId) {
                LogUtil.i(TAG, "session success response callback reqId:" + reqId);
            }
        };
        mRemoteAppDataListener = this::onRemoteAppData;
        mSessionStateListener = new SessionStateListener() {
            @Override
            public void onSessionClosed(String id, int error) {
                LogUtil.i(TAG, "session closed session id is " + id + ",error code is " + error);
                mSessionErrorCode = error;
            }

            @Override
            public void onSessionOpened(String id) {
                LogUtil.i(TAG, "session open session id is " + id);
                // Requests data only when the map service is bound and the last session close did
                // not report 725001.
                if (mIsBindService && mSessionErrorCode!=725001) {
                    sendRequestToMap();
                }
            }
        };
        mFocusFenceListener = new AwarenessFenceManager.AwarenessFenceListener() {
            @Override
            public void onGain(String packageName) {
                // Focus fence: no binding happens while the map package's name equals the cast
                // uuid or the cast device name, because the app is already running or being
                // prepared on the super desk.
                if (MINI_MAP_PKG.equals(packageName)) {
                    LogUtil.i(TAG, "GaoDe map gain focus, isBindService: " + mIsBindService);
                    String uuid = CastManager.getInstance().getUuid();
                    String deviceName = CastManager.getInstance().getDeviceName();
                    if (TextUtils.equals(packageName, uuid)) {
                        LogUtil.d(TAG, "GaoDe map has already started on super desk");
                        return;
                    } else if (TextUtils.equals(packageName, deviceName)) {
                        LogUtil.d(TAG, "GaoDe map is preparing for screen casting on super desk");
                        return;
                    }
                    // The service is bound only if it is not bound already; startMapService also
                    // checks that the app is running.
                    if (!mIsBindService) {
                        startMapService(mContext);
                    }
                }
            }

            @Override
            public void onLost(String packageName) {
                if (MINI_MAP_PKG.equals(packageName)) {
                    LogUtil.i(TAG, "GaoDe map lose focus, isBindService: " + mIsBindService);
                    // On focus loss, the service is kept only while the top activity on the cast
                    // display belongs to the cast uuid package; otherwise a bound service is
                    // released.
                    ActivityInfo topActivityInfo = getTopActivity(CastManager.getInstance().getDisplayId());
                    if (topActivityInfo == null || !TextUtils.equals(topActivityInfo.packageName, CastManager.getInstance().getUuid())) {
                        if (mIsBindService) {
                            uninitMapService();
                        }
                    } else {
                        LogUtil.i(TAG, "current cast pkg: " + topActivityInfo.packageName + ", floatBallApp: " + packageName + ", no need destroy ball");
                    }
                }
            }
        };

        mActivityFenceListener = new AwarenessFenceManager.AwarenessFenceListener() {
            @Override
            public void onGain(String fencePkgName) {
                if (MINI_MAP_PKG.equals(fencePkgName)) {
                    // Three cases: not bound means start the service, bound means request data,
                    // and a gain that was already handled only logs. Either of the first two marks
                    // the gain as handled.
                    if (!mIsBindService && !mIsActivityFenceGained) {
                        LogUtil.i(TAG, "is activity gain fence current not bind navi mini service");
                        startMapService(mContext);
                        mIsActivityFenceGained = true;
                    } else if (mIsBindService && !mIsActivityFenceGained) {
                        LogUtil.i(TAG, "is activity gain fence current has bind navi mini service");
                        sendRequestToMap();
                        mIsActivityFenceGained = true;
                    } else {
                        LogUtil.i(TAG, "activity gain register");
                    }
                }
            }

            @Override
            public void onLost(String fencePkgName) {
                // Losing the activity fence removes the ball but keeps the service bound.
                if (MINI_MAP_PKG.equals(fencePkgName) && mIsBindService) {
                    LogUtil.i(TAG, "is activity lost fence");
                    FloatBallManager.getInstance().destroyBall(mFloatBallId);
                    mIsBallShown = false;
                    mFloatBallId = null;
                    mIsActivityFenceGained = false;
                }
            }
        };
        mPackageStatusListener = new PackageStatusListener() {
            @Override
            public void onPackageAdded(String name) {
                // Every handler needs mContext, because startMapService and uninit use it; before
                // init or after clean, events are ignored.
                if (mContext == null) {
                    LogUtil.w(TAG, "onPackageAdded, context is null");
                    return;
                }
                if (MINI_MAP_PKG.equals(name)) {
                    LogUtil.i(TAG, "minimap package add");
                    startMapService(mContext);
                }
            }

            @Override
            public void onPackageRemoved(String name) {
                if (mContext == null) {
                    LogUtil.w(TAG, "onPackageRemoved, context is null");
                    return;
                }
                if (MINI_MAP_PKG.equals(name)) {
                    LogUtil.i(TAG, "minimap package remove");
                    // Removal and update release the SDK and clear the flags directly instead of
                    // waiting for onServiceUnBind.
                    ServiceProxyManager.getInstance().uninit(mContext);
                    mIsBindService = false;
                    mIsActivityFenceGained = false;
                }
            }

            @Override
            public void onPackageUpdated(String name) {
                if (mContext == null) {
                    LogUtil.w(TAG, "onPackageUpdated, context is null");
                    return;
                }
                if (MINI_MAP_PKG.equals(name)) {
                    LogUtil.i(TAG, "minimap package update");
                    ServiceProxyManager.getInstance().uninit(mContext);
                    mIsBindService = false;
                    mIsActivityFenceGained = false;
                }
            }

            @Override
            public void onPackageDataCleared(String name) {

            }
        };
    }

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static PelneTroTransferAdapter getInstance() {
        if (sInstance == null) {
            synchronized (PelneTroTransferAdapter.class) {
                if (sInstance == null) {
                    sInstance = new PelneTroTransferAdapter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Results with a non-success code are logged and dropped, so neither the ball nor a send
     * happens.
     */
    private void handleTransferData(EvroBexResult dataBean) {
        AMapCarTransferDataErrorCode errorCode = dataBean.getErrorCode();
        if (errorCode != AMapCarTransferDataErrorCode.ERROR_CODE_SUCCESS) {
            LogUtil.i(TAG, "receive map transfer data error, code: " + errorCode);
            return;
        }
        handleMapTransferData(dataBean);
    }

    private void handleRemoteAppData(AppData data) {
        handleHandoverResponse(data);
    }

    /**
     * Accepts only packets with the expected package name. Type 1 (handover responses) goes to the
     * main handler because handling it shows toasts; type 106 (app started remotely) runs on the
     * calling thread. Every path returns null.
     */
    private Bundle onRemoteAppData(AppData data) {
        if (data == null) {
            LogUtil.w(TAG, "data is null");
            return null;
        }
        if (!"com.example.autoservice".equals(data.getPackageName())) {
            LogUtil.w(TAG, "package is error, package:" + data.getPackageName());
            return null;
        }
        switch (data.getMessageType()) {
            case 1:
                AppExecutors.getInstance().getMainHandler().post(() -> handleRemoteAppData(data));
                break;
            case 106:
                handleStartAppMsg(data);
                break;
            default:
                break;
        }
        return null;
    }

    private void bindMapService(Context context) {
        LogUtil.i(TAG, "bind GaoDe map service, waiting for service response");
        // The log goes to car_transfer.txt in the app's external files dir; when that dir is null,
        // the path falls back to the external storage root itself.
        File logFileDir = context.getExternalFilesDir(null);
        String path;
        if (logFileDir == null) {
            path = Environment.getExternalStorageDirectory().getPath();
        } else {
            path = logFileDir.getPath() + "/car_transfer.txt";
        }
        ServiceProxyManager.getInstance().setDebugMode(true);
        ServiceProxyManager.getInstance().setLogFilePath(path);
        // The state listener is set before init so the bind callbacks can reach mSessionListener.
        ServiceProxyManager.getInstance().setServiceStateChangedListener(mSessionListener);
        ServiceProxyManager.getInstance().init(context);
        // getServiceAPI is used only after init.
        ServiceProxyManager.getInstance().getServiceAPI().setEvroBexMode("example-car");
        ServiceProxyManager.getInstance().setRetryConnectWhenExceptionDisconnect(true);
    }

    /**
     * Turns the feedback value into a toast, a DFX failure code and a response result. For
     * example, -3 gives the handover-off toast and NAVI_HANDOVER_OFF for both reports. 0 kills the
     * map app on the phone and reports success. An unlisted value such as 7 shows nothing, sends
     * no DFX report and reports OTHER_ERROR.
     */
    public final void handleHandoverResponse(AppData data) {
        LogUtil.i(TAG, "receive remote app navi handover response, data: " + data.getMessageData());
        int feedback = getFeedback(data);
        int errorCode = DataReporterEnum.NavigationHandoverResponseResultEnum.OTHER_ERROR.toNumber();
        // -1 marks that no DFX failure report is needed; only the failure cases overwrite it.
        int failedEnum = -1;
        switch (feedback) {
            case 0:
                // getFeedback also returns 0 for empty or non-JSON data, so such a response takes
                // this success path too.
                CommonUtils.killApp(MINI_MAP_PKG);
                Toast.makeText(mContext, R.string.transfer_navi_success, Toast.LENGTH_SHORT).show();
                errorCode = DataReporterEnum.NavigationHandoverResponseResultEnum.SUCCESS.toNumber();
                break;
            case -1:
                Toast.makeText(mContext, R.string.transfer_navi_failed, Toast.LENGTH_SHORT).show();
                failedEnum = DfxReporter.NaviTansferDataFailedEnum.CODE_UNKNOWN_ERROR.toNumber();
                errorCode = DataReporterEnum.NavigationHandoverResponseResultEnum.OTHER_ERROR.toNumber();
                break;
            case -3:
                Toast.makeText(mContext, R.string.transfer_navi_off, Toast.LENGTH_SHORT).show();
                failedEnum = DfxReporter.NaviTansferDataFailedEnum.NAVI_HANDOVER_OFF.toNumber();
                errorCode = DataReporterEnum.NavigationHandoverResponseResultEnum.NAVI_HANDOVER_OFF.toNumber();
                break;
            case -2:
                Toast.makeText(mContext, R.string.transfer_navi_failed, Toast.LENGTH_SHORT).show();
                failedEnum = DfxReporter.NaviTansferDataFailedEnum.USER_RERECT.toNumber();
                errorCode = DataReporterEnum.NavigationHandoverResponseResultEnum.USER_REJECTS.toNumber();
                break;
            case -4:
                Toast.makeText(mContext, R.string.transfer_navi_onpenstatus, Toast.LENGTH_SHORT).show();
                failedEnum = DfxReporter.NaviTansferDataFailedEnum.NO_NAVI_APP.toNumber();
                errorCode = DataReporterEnum.NavigationHandoverResponseResultEnum.NO_NAVI_APP.toNumber();
                break;
            case -5:
                Toast.makeText(mContext, R.string.transfer_invalid_data_type, Toast.LENGTH_SHORT).show();
                failedEnum = DfxReporter.NaviTansferDataFailedEnum.UNSUPPORTED_DATA_TYPE.toNumber();
                errorCode = DataReporterEnum.NavigationHandoverResponseResultEnum.UNSUPPORTED_DATA_TYPE.toNumber();
                break;
            default:
                break;
        }
        if (failedEnum != -1) {
            DfxReporter.getInstance().reportAmapTransferFail(failedEnum);
        }
        SmartCabinDataReporter.reportMessageResponse(data.getMessageId(), errorCode);
    }

    /**
     * A message that the map app started on the super desk releases the local service, if bound,
     * so the phone stops offering transfers.
     */
    public final void handleStartAppMsg(AppData data) {
        String packageName = parsePackageName(data.getMessageData());
        if (TextUtils.equals(packageName, MINI_MAP_PKG)) {
            LogUtil.i(TAG, "GaoDe map start on super desk, try destroy ball, isServiceBind: " + mIsBindService);
            if (mIsBindService) {
                uninitMapService();
            }
        }
    }

    /**
     * Empty input returns "". Valid JSON returns its packageName field, or "" when that field is
     * missing. Non-JSON text is returned as it is, so both "x" and {"packageName":"x"} give "x".
     */
    public final String parsePackageName(String data) {
        if (TextUtils.isEmpty(data)) {
            LogUtil.w(TAG, "handleStartAppMsg, start app msg is null");
            return "";
        }
        String packageName = data;
        try {
            JSONObject json = new JSONObject(data);
            packageName = json.optString(PACKAGE);
        } catch (JSONException e) {
            LogUtil.w(TAG, "getPackageName, not jsonObject.");
        }
        return packageName;
    }

    /**
     * 获取页面类型
     */
    public final int getPageType(EvroBexResult dataBean) {
        // Null bean or null type yields NAVI_PAGE_UNKNOWN; otherwise the type's string is matched
        // against three names, and any other type also stays unknown.
        int navType = DataReporterEnum.PageTypeStatusEnum.NAVI_PAGE_UNKNOWN.toNumber();
        if (dataBean == null || dataBean.getType() == null) {
            return navType;
        }
        if (TextUtils.equals("SEARCH_POI", dataBean.getType().toString())) {
            navType = DataReporterEnum.PageTypeStatusEnum.NAVI_SEARCH_POI.toNumber();
        } else if (TextUtils.equals("SEARCH_ROUTE", dataBean.getType().toString())) {
            navType = DataReporterEnum.PageTypeStatusEnum.NAVI_SEARCH_ROUTE.toNumber();
        } else if (TextUtils.equals("START_NAVI", dataBean.getType().toString())) {
            navType = DataReporterEnum.PageTypeStatusEnum.START_NAVI.toNumber();
        }
        return navType;
    }

    @Nullable
    public final ActivityInfo getTopActivity(int displayId) {
        // Returns the top activity only when its package name is non-empty and it sits on the
        // requested display; otherwise it returns null.
        Bundle topActivity = ActivityManagerEx.getTopActivity();
        ActivityInfo activityInfo = topActivity.getParcelable("activityInfo");
        int displayIdInt = topActivity.getInt("displayId");
        if (activityInfo != null && !TextUtils.isEmpty(activityInfo.packageName) && displayIdInt == displayId) {
            return activityInfo;
        }
        return null;
    }

    /**
     * Acts only while the service is bound and the map splash activity is on top on display 0. If
     * the page exists, a transfer is requested and the result comes back through
     * handleTransferData; if not, the ball is removed.
     */
    public final void handlePageExistChanged(boolean isExist) {
        if (!mIsBindService) {
            LogUtil.w(TAG, "transfer page change but map service unbind");
            return;
        }
        // 只处理手机前台,获取top activity
        ActivityInfo topActivityInfo = getTopActivity(0);
        if (topActivityInfo == null || !TextUtils.equals(topActivityInfo.name, ACTIVITY_NAME)) {
            LogUtil.w(TAG, "car transfer page state changed, top running activity info is not map");
            return;
        }
        LogUtil.i(TAG, "car transfer page state changed, isExist: " + isExist);
        if (isExist) {
            try {
                ServiceProxyManager.getInstance().getServiceAPI().sendTransferRequest(AMapCarTransferRequestType.REQUEST_TRANSFER, "");
            } catch (AppException e) {
                LogUtil.e(TAG, "handleTransferPageStateChanged: AMapServiceNotBindException");
            } catch (RemoteException e) {
                LogUtil.e(TAG, "handleTransferPageStateChanged: RemoteException");
            }
        } else {
            FloatBallManager.getInstance().destroyBall(mFloatBallId);
            mFloatBallId = null;
            mIsBallShown = false;
        }
    }

    /**
     * Stores the context, then registers the package listener, the DataFusion listeners, a package
     * focus fence and an activity fence keyed as "package/activity".
     */
    public void init(Context context) {
        if (mIsInit) {
            LogUtil.i(TAG, "already initialized");
            return;
        }
        LogUtil.i(TAG, "init...");
        mIsInit = true;
        mContext = context;
        mIsNeedSendData = false;
        PackageStatusManager.getInstance().addListener(mPackageStatusListener);
        registerDataListeners();
        AwarenessFenceManager.getInstance().registerFence(new String[] {MINI_MAP_PKG}, null, mFocusFenceListener);
        AwarenessFenceManager.getInstance().registerFence(null, new String[] {
            MINI_MAP_PKG + "/" + ACTIVITY_NAME
        }, mActivityFenceListener);
    }

    /**
     * Example: the same START_NAVI type with identical JSON twice gives false, while SEARCH_ROUTE
     * always gives true even when repeated unchanged.
     */
    public final boolean isTransferChanged(String curTransferType, String curTransferData) {
        boolean isChanged = true;
        String searchRoute = "SEARCH_ROUTE";
        // 防抖处理，避免高德重复推送造成悬浮球重复出现
        if (TextUtils.equals(curTransferType, mLastTransferType)
            && TextUtils.equals(curTransferData, mLastTransferData)
            && !TextUtils.equals(curTransferType, searchRoute)) {
            isChanged = false;
        }
        return isChanged;
    }

    /**
     * Needs a context, a current device and a bound service; if any is missing, the result is
     * dropped.
     */
    public final void handleMapTransferData(EvroBexResult dataBean) {
        if (mContext == null) {
            LogUtil.w(TAG, "receive transfer data, context is null");
            return;
        }
        // 未获取当前设备时，不进入透传逻辑
        if (HonorAutoDeviceManager.getInstance().getCurrentDevice() == null) {
            LogUtil.w(TAG, "receive transfer data, current device is null");
            return;
        }
        if (!mIsBindService) {
            LogUtil.w(TAG, "receive data but map service unbind");
            return;
        }
        String type = dataBean.getType().toString();
        // SEARCH_POI results are ignored entirely, and a pending mIsNeedSendData stays set for the
        // next result.
        if (TextUtils.equals("SEARCH_POI", type)) {
            return;
        }
        if (TextUtils.equals("START_NAVI", type)) {
            // START_NAVI removes any existing ball first; in the ball branch below, the null id
            // then makes a new ball get created.
            FloatBallManager.getInstance().destroyBall(mFloatBallId);
            mFloatBallId = null;
            mIsBallShown = false;
            // startNavi时，悬浮球需要释放
        }
        LogUtil.d(TAG, "receive map transfer data: " + dataBean.getMessageJson() + " transferType: "
            + type + " needSendTransferData: " + mIsNeedSendData);
        if (mIsNeedSendData) {
            // Send branch: one packet per click, after which the flag goes back to false.
            AppData data = transferBeanToAppData(dataBean);
            int sendDataResult = DataFusionMgr.getInstance().sendData(data, mResponseCallback);
            mIsNeedSendData = false;
            if (data != null) {
                // Any result other than ERROR_UNKNOWN_REASON is reported as SUCCESS.
                if (sendDataResult != DataReporterEnum.ActionResultTypeEnum.ERROR_UNKNOWN_REASON.toNumber()) {
                    sendDataResult = DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber();
                }
                int pageType = getPageType(dataBean);
                // A START_NAVI page counts as an automatic handover; every other page counts as
                // user-initiated.
                SmartCabinDataReporter.reportMessageAction(data.getMessageId(),
                        pageType == DataReporterEnum.PageTypeStatusEnum.START_NAVI.toNumber() ?
                                DataReporterEnum.NavigationHandoverTypeEnum.HANDOVER_AUTO.toNumber() :
                                DataReporterEnum.NavigationHandoverTypeEnum.HANDOVER_BY_USER.toNumber(),
                        sendDataResult);
            }
        } else {
            // Ball branch: the info is rebuilt each time, but a ball is created only when none
            // exists.
            FloatBallManager.FloatBallInfo floatBallInfo = new FloatBallManager.FloatBallInfo();
            floatBallInfo.setIcon(getTransferBitmap(R.drawable.transfer_navi_icon));
            floatBallInfo.setTitleTexts(FloatBallTexts.getTitles(mContext, 1));
            floatBallInfo.setSubTexts(FloatBallTexts.getSubtitles(mContext, 1));
            floatBallInfo.setType(1);
            if (mFloatBallId == null) {
                mFloatBallId = FloatBallManager.getInstance().createBall(floatBallInfo);
            }
            ActivityInfo activityInfo = getTopActivity(0);
            LogUtil.i(TAG, "try show float ball, topActivity: " + (activityInfo == null ? null : activityInfo.name));
            // The ball is shown only while the map activity is on top of display 0, and only when
            // the result differs from the last one shown or the ball is hidden. The last type and
            // data are recorded only when the ball is shown.
            if (activityInfo != null && (TextUtils.equals(activityInfo.name, ACTIVITY_NAME) &&
                (isTransferChanged(dataBean.getType().toString(), dataBean.getMessageJson()) || !mIsBallShown))) {
                mLastTransferType = dataBean.getType().toString();
                mLastTransferData = dataBean.getMessageJson();
                FloatBallManager.getInstance().showBall(mFloatBallId);
                mIsBallShown = true;
                // 悬浮球展示曝光
                int pageType = getPageType(dataBean);
                // No exposure report is sent for page types that map to NAVI_PAGE_UNKNOWN.
                if (pageType != DataReporterEnum.PageTypeStatusEnum.NAVI_PAGE_UNKNOWN.toNumber()) {
                    SmartCabinDataReporter.reportFloatballStatus(DataReporterEnum.FloatBallStatusEnum.STATUS_SHOW.toNumber(), pageType);
                }
            }
        }
    }

    /**
     * 注册DataFusion数据接收及session状态监听
     */
    public final void registerDataListeners() {
        // 监听数据接收
        DataFusionMgr.getInstance().addDataListener(mRemoteAppDataListener);
        // 监听session状态变更
        DataFusionMgr.getInstance().addSessionStateListener(mSessionStateListener);
    }

    /**
     * 向高德地图发送数据透传请求
     */
    public void sendRequestToMap() {
        // The reply arrives later through mTransferListener into handleTransferData, not through a
        // return value.
        if (mContext == null) {
            LogUtil.i(TAG, "sendRequestCommandToMiniMap, context is null");
            return;
        }
        if (!mIsBindService) {
            LogUtil.w(TAG, "sendRequestCommandToMiniMap, service not bind");
            return;
        }
        try {
            LogUtil.i(TAG, "send request cmd to GaoDe map");
            ServiceProxyManager.getInstance().getServiceAPI()
                .sendTransferRequest(AMapCarTransferRequestType.REQUEST_TRANSFER, "");
        } catch (AppException e) {
            LogUtil.e(TAG, "sendRequestCommandToMiniMap: ServiceNotBindException!");
        } catch (RemoteException e) {
            LogUtil.e(TAG, "sendRequestCommandToMiniMap: RemoteException!");
        }
    }

    /**
     * The flag is set before the request so the reply takes the send branch instead of showing the
     * ball.
     */
    public void onFloatBallClicked() {
        LogUtil.i(TAG, "click map data transfer float ball -> request data & send to super desk");
        mIsNeedSendData = true;
        sendRequestToMap();
    }

    /**
     * 构造一个数据packet
     */
    @Nullable
    public final AppData transferBeanToAppData(EvroBexResult dataBean) {
        // Builds a type-1 packet with a fresh id, marked as user-initiated unless the type is
        // START_NAVI. Its data is JSON holding naviType and naviKey; if put fails, the data is
        // whatever was added before the failure.
        if (dataBean == null) {
            LogUtil.w(TAG, "transferBeanToAppData, dataBean is null");
            return null;
        }
        AppData message = new AppData();
        message.setPackageName("com.example.autoservice");
        message.setHasUserInitiated(!TextUtils.equals("START_NAVI", dataBean.getType().toString()));
        message.setMessageType(1);
        String messageId = SystemUtils.generateUniqueId();
        message.setMessageId(messageId);
        JSONObject resultJson = new JSONObject();
        try {
            resultJson.put("naviType", dataBean.getType().toString());
            resultJson.put("naviKey", dataBean.getDataUKey());
        } catch (JSONException e) {
            LogUtil.e(TAG, "transferBeanToAppData: JSONException");
        }
        LogUtil.i(TAG, "transferBeanToAppData, data: " + GsonUtil.toJson(message));
        String result = resultJson.toString();
        message.setMessageData(result);
        return message;
    }

    /**
     * Uses the stored context, so it is called before clean sets mContext to null.
     */
    public final void uninitMapService() {
        ServiceProxyManager.getInstance().uninit(mContext);
    }

    /**
     * DataFusion注册解绑
     */
    public final void unregisterDataListeners() {
        DataFusionMgr.getInstance().removeDataListener(mRemoteAppDataListener);
        DataFusionMgr.getInstance().removeSessionStateListener(mSessionStateListener);
    }

    /**
     * Does nothing unless the map app is running. Otherwise the old SDK binding is released first,
     * and binding follows 200 ms later on the background handler, with the result arriving in
     * mSessionListener.
     */
    public final void startMapService(Context context) {
        if (!PackageManagerUtil.isAppRunning(context, MINI_MAP_PKG)) {
            LogUtil.w(TAG, "bind GaoDe service but app not alive");
            return;
        }
        //清除上次的sdk的缓存，重新绑定接口
        ServiceProxyManager.getInstance().uninit(mContext);
        AppExecutors.getInstance().getBackgroundHandler().postDelayed(() -> bindMapService(context), DELAY_TIME_MS);
    }

    /**
     * Undoes init and resets the flags, so init can run again afterwards.
     */
    public void clean() {
        LogUtil.i(TAG, "clean");
        mIsInit = false;
        mIsNeedSendData = false;
        unregisterDataListeners();
        FloatBallManager.getInstance().destroyBall(mFloatBallId);
        mIsBallShown = false;
        AwarenessFenceManager.getInstance().unregisterListener(mFocusFenceListener);
        AwarenessFenceManager.getInstance().unregisterListener(mActivityFenceListener);
        uninitMapService();
        PackageStatusManager.getInstance().removeListener(mPackageStatusListener);
        mContext = null;
        mFloatBallId = null;
        mIsBindService = false;
        mIsActivityFenceGained = false;
    }

    @Nullable
    public final Bitmap getTransferBitmap(int resId) {
        if (mContext == null) {
            LogUtil.w(TAG, "transfer bitmap context is null");
            return null;
        }
        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), resId, null);
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    /**
     * Only type-1 messages are read. Empty data, invalid JSON, a missing key and any other message
     * type all give 0; for example, {"feedback":-2} gives -2.
     */
    public final int getFeedback(AppData data) {
        if (data.getMessageType() == 1) {
            String messageData = data.getMessageData();
            if (TextUtils.isEmpty(messageData)) {
                return 0;
            }
            LogUtil.i(TAG, "response= " + messageData);
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(messageData);
            } catch (JSONException e) {
                LogUtil.i(TAG, "JSONException e");
            }
            if (jsonObject == null) {
                return 0;
            }
            return jsonObject.optInt("feedback");
        }
        return 0;
    }
}
