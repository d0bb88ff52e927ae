/*
 * Wraps the platform device authentication manager as one shared instance that registers this
 * device's user identity, runs authenticate and bind exchanges with peer devices, and checks or
 * deletes stored trust records. initAuthentication must run first: it records the self IDs,
 * obtains the manager and starts the connection. The connection callback then registers the self
 * user and notifies the AuthenCallback, or replays a deferred delete. authenticate and bindDevice
 * set a wait flag and build the OperationParameter that doAuthenticate consumes, and
 * processReceivedData forwards peer messages under the same session ID. Results arrive through the
 * inner callback, which ignores other session IDs and relays outgoing data, the session key and
 * the final outcome to the AuthenCallback.
 */
package auth.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.AutoServiceManager;
import app.devicedb.DataBaseUtil;
import app.retry.RetryIcceManager;
import app.whitelist.SignatureWhiteList;

import com.hihonor.android.security.deviceauth.ConfirmParams;
import com.hihonor.android.security.deviceauth.HwDevAuthCallback;
import com.hihonor.android.security.deviceauth.HwDevAuthConnectionCallback;
import com.hihonor.android.security.deviceauth.HwDeviceAuthManager;
import com.hihonor.android.security.deviceauth.OperationCode;
import com.hihonor.android.security.deviceauth.OperationParameter;
import com.hihonor.android.security.deviceauth.SessionInfo;
import com.hihonor.android.security.deviceauth.UserInfo;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceOperationCallback;
import com.hihonor.autoservice.framework.deviceauth.AuthenCallback;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adapter around the HiChain device authentication service.
 */
public class AuthenManagerAdapter {
    private static final String TAG = "AuthenManagerAdapter ";

    /**
     * Application identifier passed to authenticatePeer for non-ICCE peers and to isTrustPeer in
     * trust checks.
     */
    private static final String APP_ID = "com.huawei.hicar";

    /**
     * Name placed in every UserInfo and SessionInfo built here, and used as the filter for
     * listTrustPeers.
     */
    private static final String APP_ID_CAR_NAME = "CarDevice";

    /**
     * Monitor guarding the one-time creation in getInstance.
     */
    private static final Object LOCK = new Object();

    /**
     * volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile AuthenManagerAdapter sInstance;

    /**
     * True from onServiceConnected until clearFields; methods that need a live connection check it
     * as well as a non-null manager.
     */
    private final AtomicBoolean mIsConnectedService = new AtomicBoolean(false);

    /**
     * Set by authenticate or bindDevice and consumed by doAuthenticate with compareAndSet, so only
     * one request waits at a time; onOperationFinished also clears it.
     */
    private final AtomicBoolean mIsWaitAuth = new AtomicBoolean(false);

    /**
     * Set by checkTrustPeerDevice and consumed by checkWaitGetAuth, so each trust query is
     * answered at most once.
     */
    private final AtomicBoolean mIsWaitGetAuth = new AtomicBoolean(false);

    /**
     * One callback instance is attached to every OperationParameter built here.
     */
    private final HwDevAuthCallback mAuthCallback;

    private final HwDevAuthConnectionCallback mSdkConnectCallback;

    /**
     * Null until initAuthentication and again after clearFields; most public methods return early
     * while it is null.
     */
    private HwDeviceAuthManager mAuthManager;

    private AuthenCallback mAuthCallBack;

    /**
     * Key last delivered by onSessionKeyReturned, passed on with onAuthResult.
     */
    private byte[] mSessionKey;

    private Context mContext;

    /**
     * Random ID created lazily and then reused; callbacks carrying any other session ID are
     * ignored.
     */
    private String mSessionId;

    /**
     * Bind target set by bindDevice; when non-empty, the ICCE path of doAuthenticate binds instead
     * of authenticating. It is reset after an authenticate or bind finishes.
     */
    private String mPeerDeviceId;

    /**
     * Built by prepareOperationParameter or processReceivedData and used by the next service call.
     */
    private OperationParameter mOperationParameter;

    /**
     * Self ID for non-ICCE sessions.
     */
    private String mHicarSelfDeviceId;

    /**
     * Self ID for ICCE sessions, the lookup key in listTrustPeers, and the value buildUserInfo
     * compares against to recognise the own identity.
     */
    private String mSelfDeviceId;

    /**
     * Identity registered with the service; setSelfDeviceId rebuilds it only when the stored ID
     * changes.
     */
    private UserInfo mSelfUserInfo;

    /**
     * Last answer from isTrustPeer.
     */
    private boolean mIsTrustDevice = false;

    // Set when a delete is requested before the HiChain manager exists; the delete runs once the service connects.
    // clearFields resets it.
    private boolean mIsPendingDelete;

    /**
     * Callback of the deferred delete, replayed in onServiceConnected.
     */
    private DeviceOperationCallback mDeviceOperationCallback;

    /**
     * Peer ID of the deferred delete.
     */
    private String mDeviceIdPendingDelete;

    public AuthenManagerAdapter() {
        mAuthCallback = new DeviceAuthCallback();
        mSdkConnectCallback = new HwDevAuthConnectionCallback() {
            @Override
            public void onServiceConnected() {
                LogUtils.logAutoConnect(TAG, "hiChain service has connected");
                mIsConnectedService.set(true);
                if (mIsPendingDelete) {
                    deleteTrustPeer(mDeviceIdPendingDelete, mDeviceOperationCallback);
                    mIsPendingDelete = false;
                    mDeviceOperationCallback = null;
                    mDeviceIdPendingDelete = null;
                } else {
                    registerNewSelfUser();
                    if (mAuthCallBack != null) {
                        mAuthCallBack.onLoadAuthData();
                    }
                }
            }

            @Override
            public void onServiceDisconnected() {
                LogUtils.logAutoConnect(TAG, "hiChain service has disconnected");
                // Disconnect drops the manager and all session state, so initAuthentication must
                // run again before further use.
                clearFields();
            }
        };
        mContext = AutoServiceManager.getInstance().getContext();
    }

    /**
     * get AuthenManagerAdapter instance
     *
     * @return AuthenManagerAdapter
     */
    public static AuthenManagerAdapter getInstance() {
        // Double-checked locking: the unsynchronized read avoids locking once the instance exists,
        // and the second check inside the lock stops two threads from both creating one.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AuthenManagerAdapter();
                }
            }
        }
        return sInstance;
    }

    /**
     * Set the authentication callback interface
     *
     * @param authCallback auth callback
     */
    public void setAuthenCallback(AuthenCallback authCallback) {
        mAuthCallBack = authCallback;
    }

    /**
     * Set the device ID stored in the database
     *
     * @param storeIdentify device id
     */
    private void setSelfDeviceId(String storeIdentify) {
        // A new UserInfo is built only for a non-empty ID that differs from the current one. An
        // empty ID still overwrites mSelfDeviceId but keeps the previous UserInfo. After
        // clearFields both are null, so the same ID builds a fresh UserInfo again.
        if (!TextUtils.isEmpty(storeIdentify) && !storeIdentify.equals(mSelfDeviceId)) {
            mSelfUserInfo = new UserInfo(APP_ID_CAR_NAME,
                    storeIdentify.getBytes(StandardCharsets.UTF_8), 1);
        }
        mSelfDeviceId = storeIdentify;
    }

    /**
     * Init authentication
     * 1. get services object instance
     * 2. connect service
     */
    public void initAuthentication() {
        // Returns at once while a manager exists, so repeated calls do not reconnect; after
        // clearFields the manager is null and setup runs again.
        if (mAuthManager != null) {
            return;
        }
        LogUtils.logAutoConnect(TAG, "initAuthentication");
        setSelfDeviceId(SystemUtils.getUniqueDeviceId(mContext));
        mHicarSelfDeviceId = SystemUtils.getDeviceId();
        mAuthManager = HwDeviceAuthManager.getInstance(mContext, mSdkConnectCallback);
        // Skips connecting when the connected flag is already set or the platform returned no
        // manager; with no manager, later calls see null and return early.
        if (mIsConnectedService.get() || mAuthManager == null) {
            return;
        }
        LogUtils.logAutoConnect(TAG, "connectDeviceAuthenSevice");
        // The connection completes asynchronously in onServiceConnected.
        mAuthManager.connectDeviceAuthService();
    }

    /**
     * De init authentication
     * 1. disconnect service
     * 2. cancel pending ICCE connect retries
     */
    public void deInitAuthentication() {
        // Only asks the service to disconnect; the state reset happens in onServiceDisconnected
        // through clearFields, which does not touch mIsTrustDevice, so it is cleared here.
        if (mAuthManager != null) {
            LogUtils.logAutoConnect(TAG, "deInitAuthentication");
            mAuthManager.disconnectDeviceAuthService();
            mIsTrustDevice = false;
        }
        // Pending ICCE retries are cancelled even when no manager was ever created.
        RetryIcceManager.getInstance().cancelConnect();
    }

    /**
     * Reset all authentication state after the service disconnects.
     */
    private void clearFields() {
        LogUtils.logAutoConnect(TAG, "destroy auth");
        // Clearing the manager lets initAuthentication run its setup again.
        mAuthManager = null;
        mIsConnectedService.set(false);
        mIsWaitAuth.set(false);
        mIsWaitGetAuth.set(false);
        mSelfUserInfo = null;
        mSelfDeviceId = null;
        mSessionId = null;
        mSessionKey = null;
        mPeerDeviceId = null;
        mOperationParameter = null;
        mIsPendingDelete = false;
        mDeviceOperationCallback = null;
        mDeviceIdPendingDelete = null;
    }

    /**
     * Ask if the certification is complete
     *
     * @param deviceId deviceId
     */
    public void checkTrustPeerDevice(String deviceId) {
        if (mAuthManager == null) {
            LogUtils.logError(TAG, "isTrustPeerDevice, mIsConnectedService is false");
            return;
        }
        // The flag is claimed before the connection check. If the service is not connected it
        // stays set, so a later checkWaitGetAuth call can still answer, and a second check while
        // one is pending is dropped.
        if (!mIsWaitGetAuth.compareAndSet(false, true)) {
            LogUtils.logWarn(TAG, "now is wait authing...");
            return;
        }
        if (mIsConnectedService.get()) {
            checkWaitGetAuth(deviceId);
        } else {
            LogUtils.logWarn(TAG, "now no connect hichain service");
        }
    }

    /**
     * Get all devices that have been bound
     *
     * @return All devices that have been bound
     */
    public List<String> listTrustPeers() {
        // Returns an empty list, not null, when the manager or the self ID is missing.
        if (mAuthManager == null || TextUtils.isEmpty(mSelfDeviceId)) {
            LogUtils.logWarn(TAG, "HiChain manager is null or self deviceId is null");
            return Collections.emptyList();
        }
        // Lists peers recorded against the self ID under the shared name.
        return mAuthManager.listTrustPeers(null,
                APP_ID_CAR_NAME, 0,
                mSelfDeviceId.getBytes(StandardCharsets.UTF_8), true);
    }

    /**
     * Pass authentication data received from the peer device to HiChain.
     *
     * @param peerDevice BaseDevice device
     * @param data certification msg
     */
    public void processReceivedData(AutoDevice peerDevice, byte[] data) {
        if (mAuthManager == null) {
            LogUtils.logWarn(TAG, "HiChain manager is null");
            return;
        }
        String peerDeviceId = peerDevice.getDeviceId();
        if (data == null || TextUtils.isEmpty(peerDeviceId)) {
            LogUtils.logWarn(TAG, "processReceivedData data or peerId is null");
            return;
        }
        // The session ID is kept across messages, so every callback for this exchange matches
        // mSessionId.
        if (TextUtils.isEmpty(mSessionId)) {
            mSessionId = generateSessionId();
        }
        // Null means the required self ID is missing; the data is dropped and no service call is
        // made.
        SessionInfo sessionInfo = createSessionInfo(peerDevice, "processReceivedData");
        if (sessionInfo == null) {
            return;
        }
        // Replaces the stored parameter, so a following doAuthenticate uses this session info.
        mOperationParameter = new OperationParameter(sessionInfo);
        mOperationParameter.setCallbackHandler(mAuthCallback);
        mAuthManager.processReceivedData(mOperationParameter, data);
    }

    /**
     * Trigger certification between two devices
     *
     * @param peerDevice BaseDevice device
     */
    public void authenticate(AutoDevice peerDevice) {
        if (mAuthManager == null) {
            LogUtils.logWarn(TAG, "HiChain manager is null");
            return;
        }
        if (peerDevice == null) {
            return;
        }
        if (TextUtils.isEmpty(peerDevice.getDeviceId())) {
            LogUtils.logWarn(TAG, "peerDeviceId is null");
            return;
        }
        // Claiming the flag before the connection check lets a later doAuthenticate call still
        // send the prepared request; a second request while one is waiting is refused.
        if (!mIsWaitAuth.compareAndSet(false, true)) {
            LogUtils.logWarn(TAG, "now is wait authing...");
            return;
        }
        // Does nothing when not yet connected or already registered.
        registerNewSelfUser();
        prepareOperationParameter(peerDevice);
        if (mIsConnectedService.get()) {
            doAuthenticate(peerDevice.isAuthByIcce());
        } else {
            LogUtils.logInfo(TAG, "connect auth service unfinished, auth bind");
        }
    }

    /**
     * Trigger binding with a peer device
     *
     * @param peerDevice BaseDevice device
     * @param replacePeerId peer id used for binding
     */
    public void bindDevice(AutoDevice peerDevice, String replacePeerId) {
        if (mAuthManager == null) {
            LogUtils.logWarn(TAG, "HiChain manager is null");
            return;
        }
        if (peerDevice == null) {
            return;
        }
        // Both the device ID and the bind target must be present.
        if (TextUtils.isEmpty(peerDevice.getDeviceId()) || TextUtils.isEmpty(replacePeerId)) {
            return;
        }
        if (!mIsWaitAuth.compareAndSet(false, true)) {
            LogUtils.logWarn(TAG, "now is wait authing...");
            return;
        }
        registerNewSelfUser();
        // On the ICCE path this makes doAuthenticate call bindPeer. The same ID is reported in
        // onAuthResult and sent in confirmations for BIND requests.
        mPeerDeviceId = replacePeerId;
        prepareOperationParameter(peerDevice);
        if (mIsConnectedService.get()) {
            doAuthenticate(peerDevice.isAuthByIcce());
        } else {
            LogUtils.logInfo(TAG, "connect auth service unfinished, pending bind");
        }
    }

    /**
     * Builds the ID from 36 random bytes rendered by Arrays.toString, so it reads like "[12, -3,
     * 87, ...]". It also stores the value in mSessionId.
     */
    private String generateSessionId() {
        byte[] bytes = new byte[36];
        new SecureRandom().nextBytes(bytes);
        mSessionId = Arrays.toString(bytes);
        return mSessionId;
    }

    private void prepareOperationParameter(AutoDevice peerDevice) {
        if (mAuthManager == null) {
            LogUtils.logWarn(TAG, "HiChain manager is null");
            return;
        }
        if (TextUtils.isEmpty(mSessionId)) {
            mSessionId = generateSessionId();
        }
        LogUtils.logAutoConnect(TAG, "getOperationParameter isAuthByIcce=" + peerDevice.isAuthByIcce());
        // On null the previous mOperationParameter stays in place.
        SessionInfo sessionInfo = createSessionInfo(peerDevice, "getOperationParameter");
        if (sessionInfo == null) {
            return;
        }
        mOperationParameter = new OperationParameter(sessionInfo);
        mOperationParameter.setCallbackHandler(mAuthCallback);
    }

    @Nullable
    private SessionInfo createSessionInfo(AutoDevice peerDevice, String reason) {
        byte[] deviceId = peerDevice.getDeviceId().getBytes(StandardCharsets.UTF_8);
        boolean icce = peerDevice.isAuthByIcce();
        String model = peerDevice.getDeviceSerial();
        boolean whiteListModel = SignatureWhiteList.isSecondGroup(model);
        byte[] selfId;
        if (icce) {
            if (mSelfDeviceId == null) {
                LogUtils.logWarn(TAG, "mSelfDeviceId is null, reason:" + reason);
                return null;
            }
            selfId = mSelfDeviceId.getBytes(StandardCharsets.UTF_8);
            if (whiteListModel) {
                deviceId = null;
            }
        } else {
            if (mHicarSelfDeviceId == null) {
                LogUtils.logWarn(TAG, "mHicarSelfDeviceId is null, reason:" + reason);
                return null;
            }
            selfId = mHicarSelfDeviceId.getBytes(StandardCharsets.UTF_8);
        }
        SessionInfo sessionInfo = new SessionInfo(mSessionId,
                APP_ID_CAR_NAME, selfId, 1, deviceId, 0, null);
        LogUtils.logAutoConnect(TAG,
                "icce:" + icce + " from:" + reason + " model:" + model + " whitelist:" + whiteListModel);
        return sessionInfo;
    }

    /**
     * Registers mSelfUserInfo only when connected, when a self user exists and when the service
     * reports it as not yet registered.
     */
    private void registerNewSelfUser() {
        if (!mIsConnectedService.get() || mAuthManager == null) {
            LogUtils.logWarnLazy(() -> notConnectedMessage());
            return;
        }
        if (mSelfUserInfo == null) {
            LogUtils.logWarnLazy(() -> selfUserInfoNullMessage());
            return;
        }
        boolean isRegistered = mAuthManager.isRegistered(mSelfUserInfo);
        if (isRegistered) {
            LogUtils.logInfo(TAG, "now phone is registered");
            return;
        }
        // Only a result of 1 is treated as failure. It is reported as code 111, which reaches
        // onConnException as 60000111.
        int result = mAuthManager.registerNewUser(mSelfUserInfo, 0, null, null);
        if (result == 1) {
            LogUtils.logWarn(TAG, "registerNewUser has failed");
            notifyAuthException(111, "register new user failed");
        }
    }

    private String notConnectedMessage() {
        return TAG + "registerNewUser hichain service isn't connected";
    }

    private String selfUserInfoNullMessage() {
        return TAG + "registerNewUser hichain service mSelfUserInfo is null";
    }

    /**
     * Execute authentication
     *
     * @param isIcce is hicar(icce == false) protocol or client auth icce(icce == true)
     */
    public void doAuthenticate(boolean isIcce) {
        if (!mIsConnectedService.get() || mAuthManager == null) {
            LogUtils.logWarn(TAG, "now no connect hichain service");
            return;
        }
        // Consumes the flag set by authenticate or bindDevice. Without a waiting request nothing
        // is sent, so each request leads to at most one service call.
        if (!mIsWaitAuth.compareAndSet(true, false)) {
            LogUtils.logInfo(TAG, "no wait auth.");
            return;
        }
        int result;
        if (isIcce) {
            // ICCE without a bind target authenticates with no application ID. With a target it
            // first prunes the trust list and then binds to mPeerDeviceId.
            if (TextUtils.isEmpty(mPeerDeviceId)) {
                result = mAuthManager.authenticatePeer(mOperationParameter, null, 16);
                LogUtils.logAutoConnect(TAG, "authenticatePeer is ret: " + Integer.toHexString(result));
            } else {
                removeInvalidTrustPeers();
                result = mAuthManager.bindPeer(mOperationParameter, mPeerDeviceId, 16);
                LogUtils.logAutoConnect(TAG, "bindController is ret: " + Integer.toHexString(result));
            }
        } else {
            // Non-ICCE peers authenticate under APP_ID.
            result = mAuthManager.authenticatePeer(mOperationParameter, APP_ID, 16);
            LogUtils.logAutoConnect(TAG, "authenticatePeer use hicar ret: " + result);
        }
        // Any return value other than -2147483642 is reported as error 110, which reaches
        // onConnException as 60000110. It is sent only when a callback is set, and the wait flag
        // is already cleared, so a new request may start.
        if (result != -2147483642 && mAuthCallBack != null) {
            notifyAuthException(110, "auth request not accepted");
        }
    }

    /**
     * Report whether the peer device is trusted if a trust check is pending
     *
     * @param peerDeviceId peerDeviceId
     */
    public void checkWaitGetAuth(String peerDeviceId) {
        if (!mIsConnectedService.get() || mAuthManager == null) {
            LogUtils.logWarn(TAG, "no connect hichain service");
            return;
        }
        LogUtils.logAutoConnect(TAG, "checkWaitGetAuthExec mIsWaitGetAuth=" + mIsWaitGetAuth.get());
        // Only a check claimed by checkTrustPeerDevice is answered.
        if (!mIsWaitGetAuth.compareAndSet(true, false)) {
            LogUtils.logInfo(TAG, "no wait auth.");
            return;
        }

        // For the own ID this uses the registered self user; otherwise it uses a fresh UserInfo
        // for the peer.
        UserInfo userInfo = buildUserInfo(peerDeviceId);
        mIsTrustDevice = mAuthManager.isTrustPeer(userInfo, APP_ID, true);
        LogUtils.logAutoConnect(TAG, "checkWaitGetAuthExec mIsTrustDevice= " + mIsTrustDevice);
        if (mAuthCallBack != null) {
            mAuthCallBack.onGetAuthDataResult(mIsTrustDevice);
        }
    }

    /**
     * delete trust device
     *
     * @param peerDeviceId peerDeviceId
     * @param deviceOperationCallback operation callback
     */
    public void deleteTrustPeer(String peerDeviceId, DeviceOperationCallback deviceOperationCallback) {
        // Without a manager the request is stored and the connection is started;
        // onServiceConnected replays it. Only one deferred delete is kept, so a second call before
        // connecting overwrites the first ID and callback.
        if (mAuthManager == null) {
            mIsPendingDelete = true;
            mDeviceOperationCallback = deviceOperationCallback;
            mDeviceIdPendingDelete = peerDeviceId;
            // Ensures that authentication-related instances exist
            initAuthentication();
            return;
        }
        UserInfo userInfo = buildUserInfo(peerDeviceId);
        // Null only when peerDeviceId is null, or when it equals the self ID and no self user
        // exists; the failure is reported as 102.
        if (userInfo == null) {
            LogUtils.logWarn(TAG, "delete auth msg failed, because user info is null.");
            if (deviceOperationCallback != null) {
                deviceOperationCallback.onOperationFailed(102, "delete auth msg failed.");
            }
            return;
        }

        // 0 means success; any other value becomes the error code passed to onOperationFailed.
        int ret = mAuthManager.deleteLocalAuthInfo(userInfo);
        LogUtils.logWarn(TAG, " deleteLocalAuthInfo result=" + ret);
        if (ret == 0) {
            if (deviceOperationCallback != null) {
                deviceOperationCallback.onOperationSuccess();
            }
        } else {
            if (deviceOperationCallback != null) {
                deviceOperationCallback.onOperationFailed(ret, "delete device failed.");
            }
        }
    }

    /**
     * Once ten or more trust peers exist, delete those not stored locally,
     * or the first one if all are stored.
     */
    private void removeInvalidTrustPeers() {
        // With fewer than 10 trusted IDs nothing happens. Otherwise trusted IDs also found in the
        // local device database are kept and the rest deleted. For example, 11 trusted IDs of
        // which 9 are stored locally leave 2 to delete. If every trusted ID is stored, only the
        // first listed is deleted.
        List<String> deviceIdList = listTrustPeers();
        if (deviceIdList == null || deviceIdList.size() < 10) {
            return;
        }
        List<BaseDevice> allDevice = DataBaseUtil.loadAllDevices(mContext);
        List<String> deletedDeviceIds = new ArrayList<>(10);
        // Starts from a copy of every trusted ID and strikes out those found locally.
        deletedDeviceIds.addAll(deviceIdList);
        for (BaseDevice device : allDevice) {
            if (device == null || TextUtils.isEmpty(device.getDeviceId())) {
                continue;
            }
            if (deviceIdList.contains(device.getDeviceId())) {
                deletedDeviceIds.remove(device.getDeviceId());
            }
        }
        if (!deletedDeviceIds.isEmpty()) {
            LogUtils.logInfo(TAG, "del invalid trust peer device");
            for (String deviceId : deletedDeviceIds) {
                // A null callback means the outcome is only logged.
                deleteTrustPeer(deviceId, null);
            }
        } else {
            LogUtils.logInfo(TAG, "del first trust peer device");
            deleteTrustPeer(deviceIdList.get(0), null);
        }
    }

    @Nullable
    private UserInfo buildUserInfo(String peerDeviceId) {
        if (peerDeviceId == null) {
            return null;
        }
        UserInfo userInfo;
        if (!peerDeviceId.equals(mSelfDeviceId)) {
            userInfo = new UserInfo(APP_ID_CAR_NAME, peerDeviceId.getBytes(StandardCharsets.UTF_8), 0);
        } else {
            userInfo = mSelfUserInfo;
        }
        return userInfo;
    }

    /**
     * Offsets every code by 60000000; for example, 110 becomes 60000110.
     */
    private void notifyAuthException(int errorCode, String message) {
        if (mAuthCallBack != null) {
            mAuthCallBack.onConnException(errorCode + 60000000, message);
        }
    }

    /**
     * Each callback first compares the session ID with mSessionId and ignores callbacks from other
     * sessions.
     */
    private class DeviceAuthCallback implements HwDevAuthCallback {
        @Override
        public boolean onDataTransmit(String sessionId, byte[] passthroughData) {
            if (passthroughData == null || passthroughData.length == 0) {
                LogUtils.logWarn(TAG, "onDataTransmit:passthroughData param is invalid!");
                return false;
            }
            if (TextUtils.isEmpty(sessionId) || !sessionId.equals(mSessionId)) {
                LogUtils.logWarn(TAG, "onDataTransmit sessionid is invalid= " + sessionId);
                return false;
            }
            LogUtils.logInfo(TAG, "onDataTransmit:passthroughData len:" + passthroughData.length);
            // Outgoing bytes go to onSendAuthData; true is returned even when no AuthenCallback is
            // set.
            if (mAuthCallBack != null) {
                mAuthCallBack.onSendAuthData(passthroughData);
            } else {
                LogUtils.logWarn(TAG, "onDataTransmit:mAuthCallback is null.");
            }
            return true;
        }

        @Override
        public void onOperationFinished(String sessionId, OperationCode operationCode,
                int result, @Nullable byte[] consultData) {
            if (TextUtils.isEmpty(sessionId) || !sessionId.equals(mSessionId)
                    || operationCode == null) {
                LogUtils.logWarn(TAG, "onOperationFinished sessionId is invalid or operationCode is null");
                return;
            }
            LogUtils.logAutoConnect(TAG, "onOperationFinished operationCode:"
                    + operationCode.toString() + ",result:" + Integer.toHexString(result));
            // Only AUTHENTICATE and BIND outcomes are reported, with result 0 meaning success. The
            // wait flag is cleared here too. mPeerDeviceId is reset after reporting, so the next
            // ICCE request authenticates unless bindDevice sets a new target.
            if (OperationCode.AUTHENTICATE.equals(operationCode) || OperationCode.BIND.equals(operationCode)) {
                mIsWaitAuth.set(false);
                if (mAuthCallBack != null) {
                    boolean isSuccess = (result == 0);
                    mAuthCallBack.onAuthResult(isSuccess, mSessionKey, mPeerDeviceId);
                } else {
                    LogUtils.logWarn(TAG, "onOperationFinished:onAuthResult is null.");
                }
                mPeerDeviceId = null;
            }
        }

        @Override
        @Nullable
        public ConfirmParams onReceiveRequest(String sessionId, OperationCode operationCode) {
            // Invalid input or a foreign session gets a null answer.
            if (operationCode == null) {
                LogUtils.logWarn(TAG, "onReceiveRequest param is invalid!");
                return null;
            }
            if (TextUtils.isEmpty(sessionId) || !sessionId.equals(mSessionId)) {
                LogUtils.logWarn(TAG, "onReceiveRequest sessionid is invalid");
                return null;
            }
            LogUtils.logInfo(TAG, "onReceiveRequest=" + operationCode.toString());
            // REGISTER, BIND and key-agreement confirmations carry the bind target with 16;
            // AUTHENTICATE carries no ID; auth-info and unbind operations use 0. Any other
            // operation gets the constant -2147483643 instead of -2147483642.
            switch (operationCode) {
                case REGISTER:
                case BIND:
                case AUTH_KEY_AGREEMENT:
                    return new ConfirmParams(-2147483642,
                            mPeerDeviceId, 16);
                case AUTHENTICATE:
                    return new ConfirmParams(-2147483642,
                            null, 16);
                case ADD_AUTH_INFO:
                case REMOVE_AUTH_INFO:
                case UNBIND:
                    return new ConfirmParams(-2147483642,
                            null, 0);
                default:
                    return new ConfirmParams(-2147483643,
                            null, 0);
            }
        }

        @Override
        public void onSessionKeyReturned(String sessionId, byte[] sessionKey) {
            // Empty keys and foreign sessions are ignored, so mSessionKey keeps its previous
            // value.
            if (sessionKey == null || sessionKey.length == 0) {
                LogUtils.logWarn(TAG, "onSessionKeyReturned param is invalid!");
                return;
            }
            if (TextUtils.isEmpty(sessionId) || !sessionId.equals(mSessionId)) {
                LogUtils.logWarn(TAG, "onSessionKeyReturned sessionid is invalid");
                return;
            }
            LogUtils.logAutoConnect(TAG, "onSessionKeyReturned sessionKey len" + sessionKey.length);
            // Stored for onOperationFinished, which passes it to onAuthResult.
            mSessionKey = sessionKey;
        }
    }
}
