package com.hihonor.intellianalytics.unifiedaccess;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.intellianalytics.unifiedaccess.access.AccessCodeDesc;
import com.hihonor.intellianalytics.unifiedaccess.access.IntelliAccessByteRequest;
import com.hihonor.intellianalytics.unifiedaccess.access.IntelliAccessCallback;
import com.hihonor.intellianalytics.unifiedaccess.access.IntelliAccessFileRequest;
import com.hihonor.intellianalytics.unifiedaccess.access.IntelligentAccessContext;
import com.hihonor.intellianalytics.unifiedaccess.access.IntelligentAccessResponse;
import com.hihonor.intellianalytics.unifiedaccess.access.pki.AccessByPkiService;
import com.hihonor.intellianalytics.unifiedaccess.auth.AuthCodeDesc;
import com.hihonor.intellianalytics.unifiedaccess.auth.IntelliAccessAuthCallback;
import com.hihonor.intellianalytics.unifiedaccess.auth.IntelligentAccessAuthResp;
import com.hihonor.intellianalytics.unifiedaccess.auth.pki.AuthByPki;
import com.hihonor.intellianalytics.unifiedaccess.http.ConnectTimingEnum;
import com.hihonor.intellianalytics.unifiedaccess.http.HttpUtils;
import com.hihonor.intellianalytics.unifiedaccess.url.AccessUrlManager;
import com.hihonor.intellianalytics.utils.EnvironmentUtil;
import com.hihonor.intellianalytics.utils.ThreadPoolExecutorUtil;
import com.hihonor.intellianalytics.utils.log.RunLog;
import com.hihonor.intellianalytics.utils.terminal.NetworkUtil;

/**
 * This is the external api for Intelligent access
 */
public class IntelligentAccessService {

    private static final String TAG = "IntelligentAccessService";

    /**
     * Guards the one-time init. isInit is checked both outside and inside the lock.
     */
    private final Object initLock = new Object();

    /**
     * Volatile so that a thread reading true also sees the fields written by initMain before the
     * flag was set.
     */
    private volatile boolean isInit;

    private AuthByPki authByPki;

    private AccessByPkiService accessByPkiService;

    /**
     * Empty until init. Set once from the configured gateway number and used whenever no gateway
     * is passed.
     */
    private String initRequestGateWay = "";

    private boolean isAuthV2 = false;

    private IntelligentAccessService() {
    }

    /**
     * Checks run in a fixed order: init, then network, then type. Each failure is returned as a
     * response code, not thrown.
     */
    private IntelligentAccessAuthResp auth(IntelligentAccessAuthType authType, String gateway, boolean isAuthV2,
                                           ConnectTimingEnum connectTiming) {
        if (!isInit) {
            RunLog.e(TAG, "auth: init failed");
            return new IntelligentAccessAuthResp(AuthCodeDesc.HAS_NOT_INIT);
        }

        // Depends on the app context stored by initMain, which is why the init check comes first.
        if (!NetworkUtil.isNetworkConnected(EnvironmentUtil.getAppContext())) {
            RunLog.e(TAG, "auth: network is not connected");
            return new IntelligentAccessAuthResp(AuthCodeDesc.NET_DISCONNECT);
        }

        if (null == authType) {
            RunLog.e(TAG, "auth: auth type is null");
            return new IntelligentAccessAuthResp(AuthCodeDesc.UN_MATCHING_AUTH_TYPE);
        }
        RunLog.i(TAG, "auth type is " + authType);
        // PKI is the only supported type. Any other value yields UN_MATCHING_AUTH_TYPE.
        switch (authType) {
            case PKI:
                return authByPki.auth(gateway, isAuthV2, connectTiming);
            default:
                return new IntelligentAccessAuthResp(AuthCodeDesc.UN_MATCHING_AUTH_TYPE);
        }
    }

    /**
     * Maps 1 to 4 to named gateways. Every other value, including 0 and negatives, maps to
     * "businessGateway". For example, 3 gives "voiceGateway" and 7 gives "businessGateway".
     */
    private String convertRequestGateWay(int requestGateWay) {
        if (requestGateWay == 1) {
            return "openAiGateway";
        } else if (requestGateWay == 2) {
            return "dataPlatformGateway";
        } else if (requestGateWay == 3){
            return "voiceGateway";
        } else if (requestGateWay == 4){
            return "officeGateway";
        }
        return "businessGateway";
    }

    /**
     * Get the instance of IntelligentAccessService
     *
     * @return instance
     */
    public static IntelligentAccessService getInstance() {
        // The holder class creates the instance during class initialization, which the JVM
        // performs once and thread-safely.
        return IntelligentAccessServiceHolder.instance;
    }

    private void initMain(IntelligentAccessConf conf) {
        RunLog.i(TAG, "init main context is " + conf.getContext());
        // Set first because later network checks read this context.
        EnvironmentUtil.setAppContext(conf.getContext());
        int connKeepAliveTime = conf.getKeepAliveTime();
        // A keep-alive of zero or less skips this HttpUtils setup.
        if (connKeepAliveTime > 0) {
            HttpUtils.getInstance(connKeepAliveTime);
        }
        // AccessUrlManager receives the raw number, while this class keeps the mapped name.
        AccessUrlManager.getInstance().setRequestGateWay(conf.getRequestGateWay());
        this.initRequestGateWay = convertRequestGateWay(conf.getRequestGateWay());
        RunLog.i(TAG, "initRequestGateWay : " + this.initRequestGateWay);
        this.isAuthV2 = conf.getIsAuthV2();
        // Built last because it takes the gateway name and isAuthV2 set just above.
        this.authByPki = new AuthByPki(initRequestGateWay, isAuthV2);
        this.accessByPkiService = new AccessByPkiService();
    }

    /**
     * Returns null when all checks pass. Otherwise returns the error response the caller should
     * hand back.
     */
    @Nullable
    private IntelligentAccessResponse isErrorParam(IntelligentAccessAuthType authType) {
        if (!isInit) {
            RunLog.e(TAG, "isErrorParam: init failed");
            return new IntelligentAccessResponse(AccessCodeDesc.HAS_NOT_INIT);
        }

        if (!NetworkUtil.isNetworkConnected(EnvironmentUtil.getAppContext())) {
            RunLog.e(TAG, "isErrorParam: network is not connected");
            return new IntelligentAccessResponse(AccessCodeDesc.NET_DISCONNECT);
        }

        if (null == authType) {
            RunLog.e(TAG, "isErrorParam: auth type is null");
            return new IntelligentAccessResponse(AccessCodeDesc.UN_MATCHING_AUTH_TYPE);
        }
        return null;
    }

    private IntelligentAccessResponse request(IntelligentAccessContext context, String data) {
        // context must not be null, since its auth type is read here without a check.
        IntelligentAccessResponse errorParamResult = isErrorParam(context.getAuthType());

        if (null != errorParamResult) {
            return errorParamResult;
        }

        switch (context.getAuthType()) {
            case PKI:
                return accessByPkiService.execute(context, data);
            default:
                RunLog.e(TAG, "request: unsupported auth type: " + context.getAuthType());
                return new IntelligentAccessResponse(AccessCodeDesc.UN_MATCHING_AUTH_TYPE);
        }
    }

    private IntelligentAccessResponse uploadBytes(IntelligentAccessContext context, IntelliAccessByteRequest uploadRequest) {
        // A null request is reported before the init and network checks, so it yields
        // UPLOAD_FILES_EMPTY even before init.
        if (null == uploadRequest) {
            RunLog.e(TAG, "uploadBytes: request is null");
            return new IntelligentAccessResponse(AccessCodeDesc.UPLOAD_FILES_EMPTY);
        }

        IntelligentAccessResponse errorParamResult = isErrorParam(context.getAuthType());

        if (null != errorParamResult) {
            return errorParamResult;
        }

        switch (context.getAuthType()) {
            case PKI:
                return accessByPkiService.executeUploadBytes(context, uploadRequest);
            default:
                RunLog.e(TAG, "uploadBytes: unsupported auth type: " + context.getAuthType());
                return new IntelligentAccessResponse(AccessCodeDesc.UN_MATCHING_AUTH_TYPE);
        }
    }

    private IntelligentAccessResponse uploadFiles(IntelligentAccessContext context, IntelliAccessFileRequest uploadRequest) {
        if (null == uploadRequest) {
            RunLog.e(TAG, "uploadFiles: request is null");
            return new IntelligentAccessResponse(AccessCodeDesc.UPLOAD_FILES_EMPTY);
        }

        IntelligentAccessResponse errorParamResult = isErrorParam(context.getAuthType());

        if (null != errorParamResult) {
            return errorParamResult;
        }

        switch (context.getAuthType()) {
            case PKI:
                return accessByPkiService.executeUploadFiles(context, uploadRequest);
            default:
                RunLog.e(TAG, "uploadFiles: unsupported auth type: " + context.getAuthType());
                return new IntelligentAccessResponse(AccessCodeDesc.UN_MATCHING_AUTH_TYPE);
        }
    }

    /**
     * Init impl by async method
     *
     * @param authType the auth config type
     * @param callback the callback of the result
     */
    public void authAsync(IntelligentAccessAuthType authType, IntelliAccessAuthCallback callback) {
        if (null == callback) {
            RunLog.e(TAG, "auth callback is null");
            return;
        }
        // Runs on the shared pool, and the callback is invoked on that pool thread. A null
        // callback means no work is scheduled at all.
        ThreadPoolExecutorUtil.getInstance().getThreadPool().execute(() -> {
            // The gateway and isAuthV2 are read when the task runs, not when authAsync is called.
            IntelligentAccessAuthResp resp = auth(authType, initRequestGateWay, isAuthV2, ConnectTimingEnum.PRECONNECT);
            callback.onResult(resp);
        });
    }

    /**
     * Init impl by sync method
     *
     * @param authType the auth config type
     * @return the object of IntelligentAccessAuthResp, which included the result of this process
     * and accessToken
     */
    public IntelligentAccessAuthResp authSync(IntelligentAccessAuthType authType) {
        return auth(authType, initRequestGateWay, isAuthV2, ConnectTimingEnum.PRECONNECT);
    }

    /**
     * Get Area
     *
     * @return Area or empty if not init
     */
    public String getArea() {
        // Returns an empty string, not null, before init.
        if (!isInit) {
            RunLog.e(TAG, "getArea: init failed");
            return "";
        }
        return AccessUrlManager.getInstance().getArea();
    }

    public String getDefaultGateWay() {
        return this.initRequestGateWay;
    }

    /**
     * Get Version
     *
     * @return version
     */
    public long getVersion() {
        // Fixed version number reported to callers.
        return 9022L;
    }

    /**
     * Do init work for this service, this method should call by the first, most call once, two or
     * more invoking is needless
     *
     * @param conf the configuration to config
     */
    public void init(IntelligentAccessConf conf) {
        // A rejected conf leaves isInit false, so a later init call with a valid conf still takes
        // effect.
        if (null == conf || null == conf.getContext()) {
            RunLog.e(TAG, "init conf or conf.context is null");
            return;
        }
        RunLog.i(TAG, "init method call : " + isInit);
        // Only the first valid conf is applied. Later calls return without changing anything.
        if (!isInit) {
            synchronized (initLock) {
                if (!isInit) {
                    initMain(conf);
                    // Set after initMain completes, so other threads never see true with fields
                    // unset. If initMain throws, the flag stays false.
                    isInit = true;
                }
            }
        }
    }

    /**
     * evictIdleConnections
     */
    public void releaseIdleConnection(){
        if (!isInit) {
            RunLog.e(TAG, "auth: init failed when releaseIdleConnection");
            return;
        }
        RunLog.i(TAG, "start release idle connection.");
        // Uses the no-argument HttpUtils accessor, unlike initMain, which passes the keep-alive
        // time.
        HttpUtils.getInstance().evictAll();
    }

    /**
     * Request by async method
     *
     * @param context the access context
     * @param data    the related data
     * @param callback    the callback of the result
     */
    public void requestAsync(IntelligentAccessContext context, String data, IntelliAccessCallback callback) {
        if (null == callback) {
            RunLog.e(TAG, "requestAsync callback is null");
            return;
        }
        ThreadPoolExecutorUtil.getInstance().getThreadPool().execute(() -> callback.onResult(request(context, data)));
    }

    /**
     * Request by sync method
     *
     * @param context the access context
     * @param data    the related data
     */
    public IntelligentAccessResponse requestSync(IntelligentAccessContext context, String data) {
        return request(context, data);
    }

    /**
     * Upload bytes by sync method
     *
     * @param context the access context
     * @param uploadRequest     the IntelliAccessByteRequest object
     */
    public IntelligentAccessResponse uploadBytesSync(IntelligentAccessContext context, IntelliAccessByteRequest uploadRequest) {
        return uploadBytes(context, uploadRequest);
    }

    /**
     * Upload files by sync method
     *
     * @param context the access context
     * @param uploadRequest    the IntelliAccessFileRequest object
     */
    public IntelligentAccessResponse uploadFilesSync(IntelligentAccessContext context, IntelliAccessFileRequest uploadRequest) {
        return uploadFiles(context, uploadRequest);
    }

    /**
     * Init impl by sync method
     *
     * @param authType the auth config type
     * @param gateway  per-selected available gateway
     * @return the object of IntelligentAccessAuthResp, which included the result of this process
     * and accessToken
     */
    public IntelligentAccessAuthResp authSync(IntelligentAccessAuthType authType, String gateway) {
        // A null or empty gateway falls back to the gateway chosen at init.
        if (gateway == null || TextUtils.isEmpty(gateway)) {
            return auth(authType, initRequestGateWay, isAuthV2, ConnectTimingEnum.PRECONNECT);
        }
        return auth(authType, gateway, isAuthV2, ConnectTimingEnum.PRECONNECT);
    }

    /**
     * Init impl by async method
     *
     * @param authType the auth config type
     * @param callback the callback of the result
     * @param gateway  per-selected available gateway
     */
    public void authAsync(
            IntelligentAccessAuthType authType, IntelliAccessAuthCallback callback, String gateway) {
        if (null == callback) {
            RunLog.e(TAG, "auth callback is null");
            return;
        }
        ThreadPoolExecutorUtil.getInstance()
                .getThreadPool()
                .execute(
                        () -> {
                            // The gateway is passed unchanged here, so an empty gateway does not
                            // fall back to the init gateway as it does in authSync.
                            IntelligentAccessAuthResp resp =
                                    auth(authType, gateway, isAuthV2, ConnectTimingEnum.PRECONNECT);
                            callback.onResult(resp);
                        });
    }

    /**
     * Init impl by sync method
     *
     * @param authType    the auth config type
     * @param gateway     per-selected available gateway
     * @param isNewAuthV2 whether to use the new AuthV2
     * @return the object of IntelligentAccessAuthResp, which included the result of this process
     */
    public IntelligentAccessAuthResp authSync(
            IntelligentAccessAuthType authType, String gateway, boolean isNewAuthV2) {
        // Uses PRECONNECT timing, like the other overloads.
        return authSync(authType, gateway, isNewAuthV2, ConnectTimingEnum.PRECONNECT);
    }

    public IntelligentAccessAuthResp authSync(
            IntelligentAccessAuthType authType, String gateway, boolean isNewAuthV2, ConnectTimingEnum connectTiming) {
        // isNewAuthV2 applies to this call only and does not change the configured isAuthV2.
        if (gateway == null || TextUtils.isEmpty(gateway)) {
            return auth(authType, initRequestGateWay, isNewAuthV2, connectTiming);
        }
        return auth(authType, gateway, isNewAuthV2, connectTiming);
    }

    /**
     * Init impl by async method
     *
     * @param authType    the auth config type
     * @param callback    the callback of the result
     * @param gateway     per-selected available gateway
     * @param isNewAuthV2 whether to use the new AuthV2
     */
    public void authAsync(
            IntelligentAccessAuthType authType, IntelliAccessAuthCallback callback, String gateway, boolean isNewAuthV2) {
        if (null == callback) {
            RunLog.e(TAG, "auth callback is null");
            return;
        }
        ThreadPoolExecutorUtil.getInstance()
                .getThreadPool()
                .execute(
                        () -> {
                            // isNewAuthV2 overrides the configured value for this call only. The
                            // gateway is passed as given, without fallback.
                            IntelligentAccessAuthResp resp =
                                    auth(authType, gateway, isNewAuthV2, ConnectTimingEnum.PRECONNECT);
                            callback.onResult(resp);
                        });
    }

    public static class IntelligentAccessServiceHolder {
        /**
         * Created when the holder class is first loaded, which getInstance triggers.
         */
        private static IntelligentAccessService instance = new IntelligentAccessService();

        private IntelligentAccessServiceHolder() {
        }
    }
}
