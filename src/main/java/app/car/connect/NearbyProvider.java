/*
 * Accepts incoming nearby channel requests and turns those from a stored, encrypted ICCE device
 * into a socket connection. getSocketListener hands the nearby service a listener only when the
 * ICCE feature preference or HiCar mode is on. Each request is posted to the shared background
 * handler and passes through handleAsyncConnectRequest's gates in order: the
 * ReconnectUtil.tryConnect result, the user's ICCE choice, a non-null remote device, and a trusted
 * encrypted database record. A passing request either connects at once or waits on
 * ReconnectUtil.startWait while another device is current. connectSocket accepts the socket and
 * gives the device to HonorAutoDeviceManager, and the static isConnecting flag is shared between
 * the waiting and connecting paths.
 */
package app.car.connect;

import android.os.Binder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.HonorAutoApplication;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.utils.ReconnectUtil;
import com.hihonor.nearbysdk.ChannelCreateRequest;
import com.hihonor.nearbysdk.IInternalSocketListener;
import com.hihonor.nearbysdk.INearbyProvider;
import com.hihonor.nearbysdk.NearbyDevice;
import com.hihonor.nearbysdk.SocketListener;
import com.hihonor.nearbysdk.h_2;

import java.io.IOException;

import app.devicedb.DataBaseUtil;
import app.devicemgr.HonorAutoDeviceManager;
import app.prefs.PrefManager;
import app.report2.ExceptionReporter;

/**
 * custom nearbyprovider
 */
public class NearbyProvider extends INearbyProvider.Stub {
    private static final String TAG = "NearbyProvider: ";

    /**
     * Set only around the deferred connect in connectAfterBackLink. While it is true, a tryConnect
     * result of -1 drops the request without registering another wait.
     */
    public static boolean isConnecting;

    /**
     * Callback object wrapped by getInternalSocketListener. A null request is logged and dropped,
     * so handleAsyncConnectRequest can assume a non-null request.
     */
    public final SocketListener socketListener = new SocketListener() {
        @Override
        public void onConnectRequest(ChannelCreateRequest channelCreateRequest) {
            if (channelCreateRequest == null) {
                LogUtil.logWarn(TAG, "channelCreateRequest is null");
                return;
            }
            // Posting to the background handler keeps the database lookup and the blocking accept
            // in connectSocket off the thread that delivered the callback.
            AppExecutors.getInstance().getBackgroundHandler().post(() -> forwardRequest(channelCreateRequest));
        }

        @Override
        public void onStatusChange(int statusCode) {
            LogUtil.logInfo(TAG, "onStatusChange:" + statusCode);
        }

        private void forwardRequest(ChannelCreateRequest request) {
            handleAsyncConnectRequest(request);
        }
    };

    public IInternalSocketListener getInternalSocketListener() {
        // A new h_2 is built on every call, around the same socketListener and the background
        // looper.
        return new h_2(socketListener, AppExecutors.getInstance().getBackgroundHandler().getLooper());
    }

    /**
     * Only records stored under the ICCE protocol number are matched. An empty key, a missing
     * record or a record that is not an AutoDevice all give null.
     */
    @Nullable
    public final AutoDevice getTrustDevice(String deviceKey) {
        if (TextUtils.isEmpty(deviceKey)) {
            return null;
        }
        // 通过deviceKey和协议类型查询
        BaseDevice device = DataBaseUtil.findDeviceByKeyAndProtocol(HonorAutoApplication.getAppContext(), deviceKey,
            ProtocolManager.ProtocolType.ICCE.toNumber());
        if (device instanceof AutoDevice) {
            LogUtil.logInfo(TAG, "getTrustDeviceFromDb device = " + device);
            return (AutoDevice) device;
        }
        return null;
    }

    /**
     * Returns null unless the ICCE feature preference is true or HiCar mode is enabled; a caller
     * with neither gets no listener at all.
     */
    @Override
    @Nullable
    public IInternalSocketListener getSocketListener() {
        LogUtil.logInfo(TAG, "getSocketListener call pid:" + Binder.getCallingPid() + ",uid:" + Binder.getCallingUid());
        if (PrefManager.getBooleanPref(HonorAutoApplication.getAppContext(), PrefType.PREF_IS_SUPPORT_FEATURE_ICCE)
            || PackageUtils.isHicarModeEnabled(HonorAutoApplication.getAppContext())) {
            return getInternalSocketListener();
        } else {
            return null;
        }
    }

    public final void handleAsyncConnectRequest(ChannelCreateRequest channelCreateRequest) {
        LogUtil.logInfo(TAG, "onAsyncConnectRequest:" + channelCreateRequest.getBusinessId());
        NearbyDevice nearbyDevice = channelCreateRequest.getRemoteNearbyDevice();
        // The key may be null here; tryConnect still runs first, and the null device is only
        // rejected further down.
        String deviceKey = nearbyDevice != null ? nearbyDevice.b() : null;
        int tryConnectState = ReconnectUtil.tryConnect(deviceKey);
        // -1: another connection is in progress
        if (tryConnectState == -1) {
            // If a back-link connect is running, the request is dropped silently. Otherwise the
            // no-op onReconnectResult is registered, and in both branches the request is neither
            // accepted nor rejected.
            if (isConnecting) {
                LogUtil.logWarn(TAG, "now is connecting, ignore...");
                return;
            }
            ReconnectUtil.startWait(NearbyProvider::onReconnectResult);
            LogUtil.logWarn(TAG, "onConnectRequest is connecting, ignore");
            return;
        } else if (tryConnectState == -2) {
            // -2: the request has to be rejected
            LogUtil.logWarn(TAG, "onConnectRequest is connecting, reject");
            // Passing false rejects without calling updateAsyncConnect, unlike the later
            // rejections.
            rejectRequest(channelCreateRequest, false);
            return;
        }

        boolean isHiCarMode = PackageUtils.isHicarModeEnabled(HonorAutoApplication.getAppContext());
        boolean isFeatureIcce = PrefManager.getBooleanPref(HonorAutoApplication.getAppContext(),
            PrefType.PREF_IS_SUPPORT_FEATURE_ICCE);
        boolean isIcce = PrefManager.getDefaultBoolean(GaldeRaManager.getAppContext(), "preference_key_icce", false);
        // Rejects only when all three hold. Example: HiCar mode on, feature supported and
        // "preference_key_icce" never set (default false) gives a rejection that is reported.
        if (isHiCarMode && isFeatureIcce && !isIcce) {
            LogUtil.logWarn(TAG, "onConnectRequest user not select icce, reject");
            rejectRequest(channelCreateRequest, true);
            return;
        }

        if (nearbyDevice == null) {
            rejectRequest(channelCreateRequest, true);
            LogUtil.logWarn(TAG, "onConnectRequest nearbyDevice is null");
            return;
        }
        AutoDevice device = getTrustDevice(nearbyDevice.b());
        // Both checks are needed: a stored ICCE record alone is not enough unless it is also
        // encrypted.
        if (device == null || !device.isEncrypted()) {
            rejectRequest(channelCreateRequest, true);
            LogUtil.logWarn(TAG, "onConnectRequest device is not trust peer, reject");
            return;
        }
        ExceptionReporter.getInstance().signalReportResult();

        // With a device already current, the connect is deferred, and the boolean passed to the
        // wait callback decides whether it goes ahead.
        if (HonorAutoDeviceManager.getInstance().getCurrentDevice() != null) {
            ReconnectUtil.startWait(b -> connectAfterBackLink(device, channelCreateRequest, b));
            return;
        }
        connectSocket(device, channelCreateRequest);
    }

    /**
     * With true, it connects while isConnecting is held. With false, it only logs and leaves the
     * request unanswered. The flag is cleared on both paths.
     */
    private void connectAfterBackLink(AutoDevice device, ChannelCreateRequest channelCreateRequest, boolean backLink) {
        if (!backLink) {
            LogUtil.logInfo(TAG, "over backLink");
        } else {
            isConnecting = true;
            connectSocket(device, channelCreateRequest);
        }
        isConnecting = false;
    }

    /**
     * A null request is tolerated. isReportResult true also reports a failed async connect through
     * updateAsyncConnect(false, null, false).
     */
    public final void rejectRequest(ChannelCreateRequest request, boolean isReportResult) {
        if (request != null) {
            request.reject();
        }
        if (isReportResult) {
            ReconnectUtil.updateAsyncConnect(false, null, false);
        }
    }

    /**
     * Callback given to startWait in the -1 case; it ignores the result.
     */
    public static void onReconnectResult(boolean isSuccess) {
        // no-op
    }

    public final void connectSocket(AutoDevice autoDevice, ChannelCreateRequest request) {
        // When ReconnectUtil refuses the ICCE connect, the stored failure count is read. The
        // failure step is reported only when that count equals exactly 5; a count of 4 or 6 only
        // rejects.
        if (!ReconnectUtil.onConnectRequest(HonorAutoApplication.getAppContext(), PrefType.BusinessType.ICCE)) {
            int failCount = PrefManager.getIntPref(HonorAutoApplication.getAppContext(),
                PrefType.PREF_ICCE_RECONNECT_FAIL_COUNT);
            if (failCount == 5) {
                BigDataReporter.reportFailureStep(autoDevice.getProtocolType().toNumber(),
                    autoDevice.getConnectType().toNumber(), autoDevice.getDeviceSerial(), autoDevice.getDeviceKey(),
                    failCount, 1);
            }
            rejectRequest(request, true);
            return;
        }

        LogUtil.logAutoConnect(TAG, "connect request:" + StringUtils.maskMiddle(autoDevice.getDeviceKey()));
        // The connect type and retry count are set before reportConnectRequest, so the report
        // carries ICCE_BLE_P2P and a retry count of 1.
        autoDevice.setConnectType(ConnectType.ICCE_BLE_P2P);
        autoDevice.setRetryCount(1);
        BigDataReporter.reportConnectRequest(autoDevice.getProtocolType().toNumber(),
            autoDevice.getConnectType().toNumber(), autoDevice.getDeviceKey(), autoDevice.getDeviceSerial(),
            autoDevice.getRetryCount());
        // acceptTimer(5000) blocks this background thread until the socket arrives or the timeout
        // passes. On IOException only a failed async connect is reported: the request is not
        // rejected and the device manager is not told.
        try {
            LogUtil.logAutoConnect(TAG, "connect socket:");
            // 获取已接入的socket
            autoDevice.setNearbySocket(request.acceptTimer(5000));
        } catch (IOException e) {
            LogUtil.logError(TAG, " onConnectRequest get socket error!");
            ReconnectUtil.updateAsyncConnect(false, null, false);
            return;
        }
        // Reached only after the accepted socket is stored on the device, so the manager always
        // receives a device carrying its socket.
        HonorAutoDeviceManager.getInstance().notifyQrCodeFound(autoDevice);
    }
}
